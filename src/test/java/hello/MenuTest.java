/*
 * Checks the menu screens that need no server: the title, entries and icons shown at launch, going
 * to About and to Support and back, and that pausing then resuming keeps the shown screen.
 * Phone.start is called before each test. It starts the MIDlet only once per JVM and otherwise
 * switches back to the menu, so a screen one test leaves open does not carry into the next.
 */
package hello;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of the menu that need no server: Start, About, Support, Pause and resume. */
public class MenuTest {
    /**
     * The same object in every test, because Phone.start returns the MIDlet it keeps in a static
     * field.
     */
    HelloMIDlet midlet;

    @Before
    public void startOnMenu() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void startShowsMenuWithIcons() throws Exception {
        List menu = midlet.getList();
        // shownAtStart is recorded only on the first start, so this checks the screen the host
        // itself showed at launch, not one that start() switched to later.
        assertSame(menu, Phone.shownAtStart);
        assertEquals("Mobile Tester", menu.getTitle());
        assertArrayEquals(new String[] {"Cписок тестов", "О проекте", "Поддержка"}, Phone.entries(menu));
        for (int i = 0; i < 3; i++) {
            assertNotNull(menu.getImage(i));
        }
    }

    @Test
    public void aboutAndBack() throws Exception {
        // Index 1 is the second menu entry, About.
        Phone.choose(midlet.getList(), 1);
        assertSame(midlet.getAbout(), Phone.await(midlet.getAbout()));
        midlet.commandAction(midlet.getBackCommand3(), midlet.getAbout());
        assertSame(midlet.getList(), Phone.await(midlet.getList()));
    }

    @Test
    public void supportAndBack() throws Exception {
        Phone.choose(midlet.getList(), 2);
        assertSame(midlet.getSupport(), Phone.await(midlet.getSupport()));
        midlet.commandAction(midlet.getBackCommand2(), midlet.getSupport());
        assertSame(midlet.getList(), Phone.await(midlet.getList()));
    }

    @Test
    public void pauseAndResumeKeepScreen() throws Exception {
        Phone.choose(midlet.getList(), 1);
        // Calling through MIDletBridge runs the MIDlet's own pause and start methods as the host
        // would. The About screen chosen before them must still be current afterwards.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(midlet.getAbout(), Phone.await(midlet.getAbout()));
    }
}
