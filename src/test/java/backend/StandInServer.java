package backend;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import service.ServiceLocator;

/** The stand-in server for one test, with the app's backend host setting pointed at it. */
public final class StandInServer extends Backend implements TestRule {
    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                start(0);
                ServiceLocator.setBackendHost(url("api"));
                try {
                    test.evaluate();
                } finally {
                    ServiceLocator.setBackendHost(null);
                    stop();
                }
            }
        };
    }
}
