package host.console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The console start: runs the game on the device stand-in and reads commands from standard input.
 * mvn -q test-compile, then mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=host.console.Console
 */
public class Console {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ConsoleSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
