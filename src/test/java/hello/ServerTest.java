/*
 * Drives test-taking against the tests server: it opens the tests list or a folder, opens a test,
 * answers each shown question by ticking choices and pressing Ok, then reads the results report.
 * KEY maps each question's text to its Ball and answers, so rights() finds the right answers
 * whatever order the questions arrive in. Phone.start puts each test on the menu, and finishTest
 * answers any questions left so that no test run stays open. The host changes screens on its own
 * thread, so every step waits with Phone.await or Phone.until.
 */
package hello;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that download from the tests server (server/start serves server/tests), through
 * HelloMIDlet in MicroEmulator's headless host. Questions come in random order, so they are
 * answered by their text. math/algebra.mt ends with a line break, geo.mt does not, and
 * math/empty.mt is empty, so it fails to load.
 */
public class ServerTest {
    /** Each question of server/tests: its Ball, then its answers, the right ones marked with '+'. */
    static final Map<String, String[]> KEY = new HashMap<>();
    static {
        // Element 0 is the Ball. rights() skips it because it has no leading '+'.
        KEY.put("Столица России?", new String[] {"2", "Киев", "+Москва", "Минск"});
        KEY.put("Какие из этих рек текут в Европе?", new String[] {"3", "+Волга", "Амазонка", "+Дунай", "Нил"});
        KEY.put("Самый большой океан?", new String[] {"1", "+Тихий", "Атлантический", "Индийский"});
        KEY.put("Самая высокая гора мира?", new String[] {"2", "Эльбрус", "Монблан", "+Эверест"});
        KEY.put("Какие числа чётные?", new String[] {"2", "+2", "3", "+4", "5"});
        KEY.put("Какие числа больше 10?", new String[] {"2", "5", "+12", "+20", "7"});
    }

    HelloMIDlet midlet;

    @Before
    public void startOnMenu() throws Exception {
        midlet = Phone.start();
    }

    /** Finishes a test left running, so that the next one starts from zero. */
    @After
    public void finishTest() throws Exception {
        // Submits empty answers with Ok while the form stays shown. The settle before each check
        // lets the host show the next screen, so current() does not still report the form already
        // answered.
        for (Phone.settle(); Phone.current() == midlet.getForm(); Phone.settle()) {
            answer(Collections.<String>emptyList());
        }
    }

    List openTests() throws Exception {
        // Index 0 is the first menu entry, the tests list.
        Phone.choose(midlet.getList(), 0);
        assertSame(midlet.getListTests(), Phone.await(midlet.getListTests()));
        return midlet.getListTests();
    }

    /** Opens the folder math and waits for its entries, the folder's own. */
    boolean openMath() throws Exception {
        Phone.choose(openTests(), "math");
        // Returns false if the same list object does not come to hold exactly algebra and empty
        // within ten seconds. The screen does not change here, only its contents.
        return Phone.until(() -> asList("algebra", "empty").equals(asList(Phone.entries(midlet.getListTests()))));
    }

    void open(List tests, String test) throws Exception {
        Phone.choose(tests, test);
        assertSame(midlet.getForm(), Phone.await(midlet.getForm()));
    }

    String question() {
        // This text is the key into KEY. An unknown question would make KEY.get return null, and
        // rights() would then throw NullPointerException.
        return midlet.getQuest().getText();
    }

    /** The right answers of the shown question. */
    java.util.List<String> rights() {
        java.util.List<String> rights = new ArrayList<>();
        for (String answer : KEY.get(question())) {
            if (answer.startsWith("+")) {
                // substring(1) drops the '+'. For example, the rivers question gives [Волга,
                // Дунай].
                rights.add(answer.substring(1));
            }
        }
        return rights;
    }

    /** Ticks the given answers of the shown question, presses Ok, and returns the question. */
    String answer(Collection<String> ticks) {
        // Read before Ok, because Ok replaces the shown question.
        String question = question();
        ChoiceGroup answers = midlet.getChoiceGroup();
        for (int i = 0; i < answers.size(); i++) {
            // Every entry is set, so entries not in ticks are cleared even if they were ticked
            // before. Answers are matched by their text.
            answers.setSelectedIndex(i, ticks.contains(answers.getString(i)));
        }
        midlet.commandAction(midlet.getOkCommand(), midlet.getForm());
        return question;
    }

    String report() throws Exception {
        assertSame(midlet.getResults(), Phone.await(midlet.getResults()));
        return midlet.getStringItem2().getText();
    }

    @Test
    public void testsListShowsTestsAndFolders() throws Exception {
        List tests = openTests();
        assertArrayEquals(new String[] {"geo", "math"}, Phone.entries(tests));
        midlet.commandAction(midlet.getBackCommand1(), tests);
        assertSame(midlet.getList(), Phone.await(midlet.getList()));
    }

    @Test
    public void folderShowsItsEntries() throws Exception {
        assertTrue(openMath());
    }

    @Test
    public void startShowsQuestionWithItsAnswers() throws Exception {
        open(openTests(), "geo");
        // This fails with the question text as its message if the server sent a question that KEY
        // lacks.
        String[] key = KEY.get(question());
        assertNotNull(question(), key);
        String[] answers = Phone.entries(midlet.getChoiceGroup());
        assertEquals(key.length - 1, answers.length);
        for (int i = 0; i < answers.length; i++) {
            // key[i + 1] skips the Ball, so the answers must come in KEY's order even though the
            // questions come in random order.
            assertEquals(key[i + 1].replace("+", ""), answers[i]);
        }
    }

    @Test
    public void answersScoreAllOrNothing() throws Exception {
        open(openTests(), "geo");
        String first = answer(rights());
        // All right answers plus the first wrong one found: a single wrong tick must make the
        // whole question wrong.
        java.util.List<String> rightAndWrong = rights();
        for (String answer : Phone.entries(midlet.getChoiceGroup())) {
            if (!rightAndWrong.contains(answer)) {
                rightAndWrong.add(answer);
                break;
            }
        }
        String second = answer(rightAndWrong);
        String third = answer(Collections.<String>emptyList());
        // Three distinct texts show that each Ok moved on to a new question.
        assertEquals(3, new HashSet<>(asList(first, second, third)).size());
        String report = report();
        // Only the first question earns its Ball. Wrong questions earn 0.
        assertTrue(report, report.contains("Вопрос 1 = верно [" + KEY.get(first)[0] + "]\n"
                + "Вопрос 2 = неверно [0]\nВопрос 3 = неверно [0]\n"));
        // The expected 33% does not depend on the first question's Ball, so the percentage comes
        // from 1 right answer out of 3, below the 60% threshold.
        assertTrue(report, report.endsWith("Баллы в процентах = 33%\nРЕЗУЛЬТАТ: НЕЗАЧТЕНО!"));
    }

    @Test
    public void reportGradesEachTestOnItsOwn() throws Exception {
        open(openTests(), "geo");
        String lines = "";
        int points = 0;
        for (int i = 1; i <= 3; i++) {
            // answer() returns the question it answered, which is used here to look up that
            // question's Ball.
            String ball = KEY.get(answer(rights()))[0];
            lines += "Вопрос " + i + " = верно [" + ball + "]\n";
            points += Integer.parseInt(ball);
        }
        assertEquals("\nтестирования по тесту: География\n" + lines + "Количество вопросов = 3\n"
                + "Верные ответы = 3\nНеверные ответы = 0\nКоличество баллов = " + points + "\n"
                + "Порог зачета = 60%\nБаллы в процентах = 100%\nРЕЗУЛЬТАТ: ЗАЧТЕНО!", report());
        midlet.commandAction(midlet.getBackCommand4(), midlet.getResults());
        assertSame(midlet.getList(), Phone.await(midlet.getList()));

        // One of two right is exactly Porog, which passes; one right answer of two is a partial one.
        openMath();
        open(midlet.getListTests(), "algebra");
        answer(rights());
        // Both algebra questions have a Ball of 2 in KEY, so the expected 2 points hold whatever
        // order the two are shown in.
        answer(rights().subList(0, 1));
        assertEquals("\nтестирования по тесту: Алгебра\nВопрос 1 = верно [2]\nВопрос 2 = неверно [0]\n"
                + "Количество вопросов = 2\nВерные ответы = 1\nНеверные ответы = 1\nКоличество баллов = 2\n"
                + "Порог зачета = 50%\nБаллы в процентах = 50%\nРЕЗУЛЬТАТ: ЗАЧТЕНО!", report());
    }

    @Test
    public void backLeavesTestAndNextStartsFromZero() throws Exception {
        openMath();
        open(midlet.getListTests(), "algebra");
        answer(rights());
        // Back is pressed after one answered question. Reopening and answering both questions must
        // give 2 right and 4 points, which shows the earlier answer was not kept.
        midlet.commandAction(midlet.getBackCommand(), midlet.getForm());
        assertSame(midlet.getListTests(), Phone.await(midlet.getListTests()));

        open(midlet.getListTests(), "algebra");
        answer(rights());
        answer(rights());
        String report = report();
        assertTrue(report, report.startsWith("\nтестирования по тесту: Алгебра\nВопрос 1 = верно [2]\n"
                + "Вопрос 2 = верно [2]\nКоличество вопросов = 2\nВерные ответы = 2\nНеверные ответы = 0\n"
                + "Количество баллов = 4\n"));
    }

    @Test
    public void testThatFailsToLoadLeavesListForAnother() throws Exception {
        openMath();
        Phone.choose(midlet.getListTests(), "empty");
        Thread.sleep(1000); // its download fails and shows nothing, so this waits for its end
        // The tests list is still shown and no form appeared. Opening algebra next shows that the
        // list still works.
        assertSame(midlet.getListTests(), Phone.current());
        open(midlet.getListTests(), "algebra");
    }
}
