package hello;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs HelloMIDlet in MicroEmulator's headless host, as the phone runs it, and acts as its user.
 * The host starts the MIDlet once per JVM; surefire gives each test class a JVM of its own.
 */
class Phone {
    static HelloMIDlet midlet;

    static HelloMIDlet start() {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "hello.HelloMIDlet"});
            midlet = (HelloMIDlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Chooses entry i of a list, as the select key does. */
    static void choose(List list, int i) {
        list.setSelectedIndex(i, true);
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    /**
     * Waits until the host has shown what was asked before (it shows screens on its own thread),
     * then for a download to bring up the given screen, or for ten seconds.
     */
    static Displayable await(Displayable screen) throws InterruptedException {
        CountDownLatch shown = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(shown::countDown);
        shown.await(10, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && current() != screen; i++) {
            Thread.sleep(100);
        }
        return current();
    }
}
