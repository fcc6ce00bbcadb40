// Stand-in for the status host that MainActivity's connectivity check connects to on port 443: a
// listener on this machine (a hosts file setting makes the host's name resolve here) that accepts
// and closes each connection. Stopping it makes the check fail, as when the network is down.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class StatusHost {
    private ServerSocket socket;

    public synchronized void start() throws IOException {
        ServerSocket listener = new ServerSocket(443, 50, InetAddress.getByName("status-host.example"));
        socket = listener;
        new Thread(() -> {
            try {
                while (true) listener.accept().close();
            } catch (IOException closed) {
                // stopped
            }
        }, "status-host").start();
    }

    public synchronized void stop() throws IOException {
        socket.close();
    }
}
