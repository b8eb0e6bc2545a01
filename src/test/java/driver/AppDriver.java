package driver;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.ResultsServer;

/**
 * The start command (build/run-app.sh): starts the local results server, then the app as its
 * launcher icon does, and reads commands from standard input. After each command it prints the
 * text on screen. Not a test: surefire does not pick up this class. The screen is a common phone's,
 * 411x891 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    private static final String HELP = "commands: tap <id|text> | type <id|text> <text> | back | page <n> | slide <n> | "
            + "scroll <id|text> | push key=value key=\"two words\" ... | shot <file.png> | restart | screen | help | quit";

    public static void main(String[] args) {
        // JUnitCore runs the test under the Robolectric runner, so the app gets its Android
        // environment.
        Result result = new JUnitCore().run(AppDriver.class);
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        }
        // Exit code 0 on success and 1 on failure; System.exit also ends any threads still
        // running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ResultsServer.start();
        Phone phone = new Phone().launch();
        System.out.println(HELP);
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // prompt() always returns true: it only prints "> " before each read. End of input (null)
        // ends the loop.
        while (prompt() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // A limit of 2 splits off the command and keeps the rest, spaces included.
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            try {
                switch (parts[0]) {
                    case "quit":
                    case "exit":
                        phone.closeAll();
                        ResultsServer.stop();
                        return;
                    case "tap":
                        phone.tap(arg);
                        break;
                    case "type": {
                        // The first word is the target; the rest, possibly empty, is the text.
                        String[] t = arg.split("\\s+", 2);
                        phone.type(t[0], t.length > 1 ? t[1] : "");
                        break;
                    }
                    case "back":
                        phone.back();
                        break;
                    case "page":
                        // A bad number makes parseInt throw NumberFormatException, which is
                        // printed below.
                        phone.page(Integer.parseInt(arg));
                        break;
                    case "slide":
                        phone.slide(Integer.parseInt(arg));
                        break;
                    case "scroll":
                        phone.scroll(arg);
                        break;
                    case "push": {
                        Map<String, String> data = new LinkedHashMap<>();
                        // A value is either quoted or one word, and its quotes are dropped. `n=5
                        // t="two words"` gives {n=5, t=two words}. A quoted value cannot hold a
                        // quote.
                        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)").matcher(arg);
                        while (m.find()) data.put(m.group(1), m.group(2).replaceAll("^\"|\"$", ""));
                        phone.push(data);
                        break;
                    }
                    case "shot":
                        System.out.println("saved " + phone.shot(new File(arg.isEmpty() ? "screen.png" : arg)).getAbsolutePath());
                        break;
                    case "restart":
                        phone.closeAll().launch();
                        break;
                    case "screen":
                        break;
                    default:
                        System.out.println(HELP);
                        // Unknown commands print the help and skip the screen dump.
                        continue;
                }
            } catch (Exception e) {
                // A failing command is printed and the loop goes on; the screen is still shown.
                System.out.println("! " + e);
            }
            System.out.print(phone.screen());
        }
        // End of input closes everything, as quit does.
        phone.closeAll();
        ResultsServer.stop();
    }

    private static boolean prompt() {
        System.out.print("> ");
        System.out.flush();
        return true;
    }
}
