/*
 * Part of the stand-in API server: each part of the app registers its endpoints here.
 */
package stubs.server;

final class Routes {
    private Routes() {
    }

    static void registerAll() {
        // Each part of the app registers its endpoints here, one line each, e.g. NetRoutes.register();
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
