/*
 * Listens for a task's completion and reports one MethodInvocation, wrapped in an
 * InvocationReport, to the ApiManager's handler as message 18. The report is sent only when all of
 * these hold: the manager is enabled, the telemetry config is absent or enabled, and the client
 * key maps to a connection whose client is a BaseRemoteClient. When that client has connection
 * info and is not connecting, findThrottleConfig must also allow the method. Timing and limits
 * come from the telemetry config, overridden by the per-method config, or from built-in defaults
 * when no telemetry config exists.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class TaskCompletionHandler implements TaskCompleteListener {

    public final ApiManager manager;
    public final int requestCode;
    public final ApiKey clientKey;
    /**
     * Wall-clock start time; a value of zero or less turns timing off for this call.
     */
    public final long startTimeMillis;
    /**
     * Elapsed-realtime start, subtracted from the clock at completion to get the duration.
     */
    public final long startElapsedRealtime;

    public TaskCompletionHandler(ApiManager manager, int requestCode, ApiKey clientKey, long startTimeMillis, long startElapsedRealtime) {
        this.manager = manager;
        this.requestCode = requestCode;
        this.clientKey = clientKey;
        this.startTimeMillis = startTimeMillis;
        this.startElapsedRealtime = startElapsedRealtime;
    }

    /**
     * Returns the client's method config when it is enabled, accepts methodId, and the
     * connection's invocationCount is still below maxInvocations; otherwise returns null. An
     * included list takes precedence: when it is present, only ids in it pass and the excluded
     * list is ignored. For example, included {3, 7} rejects 5, while 7 with count 4 and max 10
     * passes.
     */
    public static MethodConfig findThrottleConfig(ClientConnection connection, BaseRemoteClient client, int methodId) {
        MethodConfig methodConfig;
        ConnectionInfo connectionInfo = client.connectionInfo;
        if (connectionInfo == null) {
            methodConfig = null;
        } else {
            methodConfig = connectionInfo.methodConfig;
        }
        if (methodConfig != null && methodConfig.enabled) {
            int[] includedMethods = methodConfig.includedMethods;
            int index = 0;
            if (includedMethods != null) {
                // Only methods listed here are tracked
                while (true) {
                    if (index >= includedMethods.length) {
                        return null;
                    }
                    if (includedMethods[index] == methodId) {
                        break;
                    }
                    index++;
                }
            } else {
                // With no included list, every id passes except those in the excluded list, and
                // with neither list every id passes.
                int[] excludedMethods = methodConfig.excludedMethods;
                if (excludedMethods != null) {
                    for (; index < excludedMethods.length; index++) {
                        if (excludedMethods[index] == methodId) {
                            return null;
                        }
                    }
                }
            }
            if (connection.invocationCount < methodConfig.maxInvocations) {
                return methodConfig;
            }
        }
        return null;
    }

    @Override
    public final void onComplete(Task task) {
        ApiManager apiManager = this.manager;
        if (apiManager.isEnabled()) {
            TelemetryConfig config = (TelemetryConfig) TelemetryConfigHolder.getInstance().config;
            if (config == null || config.enabled) {
                // If no connection is found for the key, handling ends without a report.
                ClientConnection connection = (ClientConnection) apiManager.clientsByKey.get(this.clientKey);
                if (connection != null) {
                    RemoteClient remoteClient = connection.client;
                    if (remoteClient instanceof BaseRemoteClient) {
                        BaseRemoteClient client = (BaseRemoteClient) remoteClient;
                        long startTime = this.startTimeMillis;
                        // Timing starts enabled only for a positive start time, and the config may
                        // then narrow it.
                        boolean collectTiming = startTime > 0L;
                        int clientVersion = client.clientVersion;
                        int maxInvocations;
                        int configVersion;
                        int batchPeriod;
                        if (config != null) {
                            collectTiming &= config.timingEnabled;
                            batchPeriod = config.batchPeriodMillis;
                            maxInvocations = config.maxMethodInvocations;
                            configVersion = config.version;
                            // Per-method settings replace the timing flag and the limit only for a
                            // client that has connection info and is not connecting. The method's
                            // timing flag replaces the config's flag rather than combining with
                            // it, and a method rejected by the throttle config stops the report
                            // altogether.
                            if (client.connectionInfo != null && !client.isConnecting()) {
                                MethodConfig methodConfig = findThrottleConfig(connection, client, this.requestCode);
                                if (methodConfig == null) {
                                    return;
                                }
                                collectTiming = methodConfig.timingEnabled && startTime > 0L;
                                maxInvocations = methodConfig.maxInvocations;
                            }
                        } else {
                            // With no telemetry config, a batch period of 5000, config version 0
                            // and a limit of 100 apply.
                            batchPeriod = 5000;
                            configVersion = 0;
                            maxInvocations = 100;
                        }
                        int errorCode = 0;
                        int statusCode;
                        // When task.k() is true, status and error are both 0. A cancelled TaskImpl
                        // gives 100 and -1. An ApiException gives its status code plus the
                        // detail's error code, or -1 when there are no details. Any other
                        // exception gives 101 and -1. The task must be a TaskImpl for the cast to
                        // succeed.
                        if (task.k()) {
                            statusCode = 0;
                        } else if (((TaskImpl) task).canceled) {
                            errorCode = -1;
                            statusCode = 100;
                        } else {
                            Exception exception = task.h();
                            if (exception instanceof ApiException) {
                                Status status = ((ApiException) exception).a;
                                statusCode = status.a;
                                ResultDetails details = status.d;
                                if (details != null) {
                                    errorCode = details.errorCode;
                                } else {
                                    errorCode = -1;
                                }
                            } else {
                                statusCode = 101;
                                errorCode = -1;
                            }
                        }
                        long currentTimeMillis;
                        int elapsedRealtime = -1;
                        // Without timing, start and end are 0 and the duration stays -1. With
                        // timing, a start of 1000 and a current elapsed realtime of 1250 give a
                        // duration of 250, truncated to int.
                        if (collectTiming) {
                            long startElapsed = this.startElapsedRealtime;
                            currentTimeMillis = System.currentTimeMillis();
                            elapsedRealtime = (int) (SystemClock.elapsedRealtime() - startElapsed);
                        } else {
                            startTime = 0L;
                            currentTimeMillis = 0L;
                        }
                        MethodInvocation invocation = new MethodInvocation(this.requestCode, statusCode, errorCode, startTime, currentTimeMillis, null, null, clientVersion, elapsedRealtime);
                        InvocationReport report = new InvocationReport(invocation, configVersion, batchPeriod, maxInvocations);
                        Handler handler = apiManager.handler;
                        // Posting through the manager's handler means the report is processed on
                        // that handler's thread, not in this callback.
                        handler.sendMessage(handler.obtainMessage(18, report));
                    }
                }
            }
        }
    }
}
