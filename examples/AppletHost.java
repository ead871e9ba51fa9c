// An example applet host, standing in for a browser's applet plug-in: it makes a ramaApplet,
// hands it a document base and parameters, puts it in a window and starts it.
// Run on the built jar: java -cp target/rama.jar examples/AppletHost.java <document base URL> name=value ...
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JFrame;

import rama.ramaApplet;

public class AppletHost {

    public static void main(String[] args) throws Exception {
        // args[0] serves as both document base and code base; with no arguments this throws
        // ArrayIndexOutOfBoundsException.
        final URL base = new URL(args[0]);
        final HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 1; i < args.length; i++) {
            // Each pair is split at its first '=', so a=b=c gives name a and value b=c. A repeated
            // name keeps its last value, and an argument with no '=' makes substring(0, -1) throw.
            params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        ramaApplet applet = new ramaApplet();
        // The stub answers the applet's queries from base and params; a parameter that was not
        // given comes back as null from the map.
        applet.setStub(new AppletStub() {

            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return base;
            }

            public URL getCodeBase() {
                return base;
            }

            public String getParameter(String name) {
                return params.get(name);
            }

            public AppletContext getAppletContext() {
                // No context is given, so any call for one gets null.
                return null;
            }

            // Resize requests are ignored; the window takes its size from pack.
            public void appletResize(int width, int height) {
            }
        });
        JFrame frame = new JFrame("AppletHost");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        // The applet is already in the frame when init and start run, so whatever they add is in
        // place when pack sizes the window.
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
    }
}
