/*
 * Supplies a zero-argument Function0 that, when invoked, calls one of seventeen static functions
 * on the in-app messaging, push, job dispatcher, job runner and worker classes. The call passes
 * the captured JobConfig and returns the function's result as an Object. Each instance is bound to
 * one target by the switchIndex given at construction, and the config is the only argument any
 * target receives.
 */
package unnamed;

import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature;
import com.salesforce.marketingcloud.pushfeature.PushFeature;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobDispatcher;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobRunner;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.SFMCWorker;

public final class JobTaskSupplier implements Function0 {
    public final int switchIndex;
    /**
     * The field is final, so every invoke on this instance passes the same JobConfig object.
     */
    public final JobConfig config;

    public JobTaskSupplier(JobConfig config, int switchIndex) {
        this.switchIndex = switchIndex;
        this.config = config;
    }

    /**
     * Each call runs the target again; nothing is cached between calls.
     */
    @Override
    public final Object invoke() {
        Object result;

        int switchIndex = this.switchIndex;
        JobConfig config = this.config;

        // Indexes 0–3 go to InAppMessagingFeature, 4–9 to JobDispatcher, 10–11 to
        // JobRunner.DefaultRunner, 12–13 to PushFeature and 14–15 to SFMCWorker. Any other value,
        // such as 16 or a negative, falls to SFMCWorker.g, so inserting a case shifts which target
        // existing indexes reach.
        switch (switchIndex) {
            case 0:
                result = InAppMessagingFeature.v(config);
                break;

            case 1:
                result = InAppMessagingFeature.f(config);
                break;

            case 2:
                result = InAppMessagingFeature.j(config);
                break;

            case 3:
                result = InAppMessagingFeature.q(config);
                break;

            case 4:
                result = JobDispatcher.p(config);
                break;

            case 5:
                result = JobDispatcher.a(config);
                break;

            case 6:
                result = JobDispatcher.f(config);
                break;

            case 7:
                result = JobDispatcher.b(config);
                break;

            case 8:
                result = JobDispatcher.h(config);
                break;

            case 9:
                result = JobDispatcher.o(config);
                break;

            case 10:
                result = JobRunner.DefaultRunner.b(config);
                break;

            case 11:
                result = JobRunner.DefaultRunner.h(config);
                break;

            case 12:
                result = PushFeature.j(config);
                break;

            case 13:
                result = PushFeature.d(config);
                break;

            case 14:
                result = SFMCWorker.d(config);
                break;

            case 15:
                result = SFMCWorker.j(config);
                break;

            default:
                result = SFMCWorker.g(config);
                break;
        }

        return result;
    }
}
