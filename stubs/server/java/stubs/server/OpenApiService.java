// Stand-in for ... (filled in by its package's work).
package stubs.server;

final class OpenApiService implements StubServer.Service {
    @Override
    public String[] hosts() {
        return new String[0];
    }

    @Override
    public StubServer.Response handle(StubServer.Request request) {
        return null;
    }
}
