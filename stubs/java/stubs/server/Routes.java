/*
 * Part of the stand-in API server: each part of the app registers its endpoints here.
 */
package stubs.server;

final class Routes {
    private Routes() {
    }

    static void registerAll() {
        // Each part adds its own class of routes here, e.g. NetRoutes.register();
    }
}
