// Stand-in for the live-stream ingest server (not served): accepts uploads on 127.0.0.1 and counts the bytes it reads.
package uk.co.valroro.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class IngestServer {

    public static final int DEFAULT_PORT = 1935;

    public final AtomicLong received = new AtomicLong();
    private final ServerSocket server = new ServerSocket();
    private final List<Socket> uploads = new CopyOnWriteArrayList<>();

    public IngestServer(int port) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        new Thread(this::accept).start();
    }

    private void accept() {
        try {
            while (true) {
                Socket upload = server.accept();
                uploads.add(upload);
                new Thread(() -> read(upload)).start();
            }
        } catch (IOException closed) {
        }
    }

    private void read(Socket upload) {
        byte[] buffer = new byte[8192];
        try (InputStream in = upload.getInputStream()) {
            for (int n; (n = in.read(buffer)) > 0; ) received.addAndGet(n);
        } catch (IOException closed) {
        }
    }

    /** Closes the server and drops every upload. */
    public void stop() throws IOException {
        server.close();
        for (Socket upload : uploads) upload.close();
    }
}
