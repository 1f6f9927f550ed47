package hello;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Choice;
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

    /** The screen the MIDlet showed when the host started it. */
    static Displayable shownAtStart;

    /** Starts the MIDlet once; from then on brings back its menu, where each test begins. */
    static HelloMIDlet start() throws InterruptedException {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "hello.HelloMIDlet"});
            midlet = (HelloMIDlet) MIDletBridge.getCurrentMIDlet();
            shownAtStart = await(midlet.getList());
        }
        midlet.switchDisplayable(null, midlet.getList());
        await(midlet.getList());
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

    /** Returns once the host has shown what was asked of it so far: it shows screens on its own thread. */
    static void settle() throws InterruptedException {
        CountDownLatch shown = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(shown::countDown);
        shown.await(10, TimeUnit.SECONDS);
    }

    /** Waits for the condition, which a download may take a while to bring about, or for ten seconds. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        settle();
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** Waits for the given screen to be shown, and returns the one shown. */
    static Displayable await(Displayable screen) throws InterruptedException {
        until(() -> current() == screen);
        return current();
    }

    /** The texts of a list's or a choice group's entries. */
    static String[] entries(Choice choice) {
        String[] entries = new String[choice.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = choice.getString(i);
        }
        return entries;
    }

    /** Chooses the entry with the given text. */
    static void choose(List list, String entry) {
        choose(list, Arrays.asList(entries(list)).indexOf(entry));
    }
}
