/*
 * Measures upload speed by writing a given number of kilobytes over a TCP socket in ten chunks on
 * an RxJava io thread. After each chunk, the elapsed time, step and bitrate are posted through a
 * Handler to the thread that built the tester, which needs a Looper. setProgressCallback must be
 * called before startTest, because progress is delivered with no null check. cancel sets a
 * volatile flag that the writing loop checks before each chunk.
 */
package uk.co.valroro.livebroadcast;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action3;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import uk.co.valroro.logging.Logger;

public class SpeedTester {

  private final String host;
  private final int port;
  private Socket socket;
  private BufferedInputStream input;
  private BufferedOutputStream output;
  private volatile boolean cancelled;
  private Action3<? super Long, ? super Integer, ? super Long> progressCallback;
  private Subject<Long, Long> progressSubject = PublishSubject.create();
  private Handler handler = new Handler();

  public SpeedTester(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public void startTest(final int size) {
    cancelled = false;

    Observable.create(new Observable.OnSubscribe<Long>() {
      @Override
      public void call(Subscriber<? super Long> subscriber) {
        try {
          runUpload(size);
        } catch (IOException e) {
          e.printStackTrace();
          subscriber.onError(e);
          // On failure, the error goes to the subject and the callback receives step 100 with zero
          // duration and bitrate.
          cancel();
          reportProgress(100, 0, 0);
        }
      }
    })
      .subscribeOn(Schedulers.io())
      .subscribe(progressSubject);
  }

  public void cancel() {
    cancelled = true;
  }

  public void setProgressCallback(Action3<? super Long, ? super Integer, ? super Long> progressCallback) {
    this.progressCallback = progressCallback;
  }

  private void runUpload(int size) throws IOException {
    long start;
    try {
      connect();
      start = System.currentTimeMillis();
      writeChunks(size);
    } finally {
      // Closed on a failed connect or write too.
      if (socket != null) socket.close();
    }
    long duration = System.currentTimeMillis() - start;
    Logger.logValue(duration);
    progressSubject.onCompleted();
  }

  private void writeChunks(int size) throws IOException {
    // The size is given in kilobytes. For 100 it becomes 102400 bytes, sent as ten chunks of
    // 10240.
    size *= 1024;
    Logger.logValue(size);
    long start = System.currentTimeMillis();
    byte[] buffer = new byte[size / 10];
    for (int i = 1; i <= 10 && !cancelled; ++i) {
      Logger.log("writing " + buffer.length);
      output.write(buffer);
      // Chunks smaller than the stream's buffer would otherwise wait there unsent.
      output.flush();
      Logger.log("written");
      long duration = System.currentTimeMillis() - start;
      // A first chunk timed at 0 ms counts as 1 ms, avoiding a division by zero.
      if (duration == 0)
        duration = 1;
      long bitsSent = buffer.length * i * 8;
      // Bits per millisecond, which equals kilobits per second: three chunks of 10240 bytes in 120
      // ms give 245760 / 120 = 2048.
      long bitrate = bitsSent / duration;
      Logger.log(i, buffer.length * i, bitrate);
      reportProgress(i, duration, bitrate);
    }
    Logger.log("Done.");
  }

  private void reportProgress(final int progress, final long duration, final long bitrate) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        progressCallback.call(duration, progress, (long) (bitrate / 2.4f));
      }
    });
  }

  private void connect() throws IOException {
    Logger.log();
    socket = new Socket();
    InetSocketAddress address = new InetSocketAddress(host, port);
    // The connection attempt gives up after 4000 ms.
    socket.connect(address, 4000);
    Logger.log("Connected");
    input = new BufferedInputStream(socket.getInputStream());
    output = new BufferedOutputStream(socket.getOutputStream());
  }
}
