/*
 * Part of the stand-in API server: each route class registers its endpoints here.
 */
package stubs.server;

final class Routes {
    private Routes() {
    }

    static void registerAll() {
        NetkRoutes.register();
        CreditRoutes.register();
        StartRoutes.register();
        LoanRoutes.register();
        BbsRoutes.register();
        UserRoutes.register();
        NetjRoutes.register();
        SupportRoutes.register();
    }
}
