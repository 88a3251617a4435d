// Part of the API server stand-in: registers the endpoints of every route class (account, posts, social, archive).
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
