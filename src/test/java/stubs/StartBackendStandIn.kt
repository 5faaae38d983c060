package stubs

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/** Surefire listener (pom.xml): starts the backend stand-in before any test runs. */
class StartBackendStandIn : RunListener() {
    override fun testRunStarted(description: Description?) {
        BackendStandIn.ensureStarted()
    }
}
