/*
 * Applet whose init builds a ramaMain on this applet and runs it.
 */
package rama;

// Starts the program inside a web page, drawn flat into the page.
public class ramaApplet extends javax.swing.JApplet {

    @Override
    public void init() {
        (new ramaMain(this, true)).Main();
    }
}
