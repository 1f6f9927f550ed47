package hello;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit on the menu ends the MIDlet: the host goes back to its launcher. */
public class ExitTest {
    @Test
    public void exitEndsMidlet() throws Exception {
        HelloMIDlet midlet = Phone.start();
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        midlet.commandAction(midlet.getExitCommand1(), midlet.getList());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
