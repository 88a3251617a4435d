// Part of the API server stand-in: registers every area's endpoints.
package uk.co.valroro.stubserver;

final class Routes {

    private Routes() {
    }

    static void registerAll(ApiServer server) {
        AccountRoutes.register(server);
        PostRoutes.register(server);
        SocialRoutes.register(server);
        ArchiveRoutes.register(server);
    }
}
