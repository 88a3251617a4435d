// Part of the API server stand-in: the endpoints of one area.
package uk.co.valroro.stubserver;

final class SocialRoutes {

    private SocialRoutes() {
    }

    static void register(ApiServer server) {
    }
}
