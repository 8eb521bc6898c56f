/*
 * Holds the nine fields of a logged event and gives it value semantics. equals compares the fields
 * in declaration order and stops at the first difference. Object fields are null-safe, and null
 * matches only null. The byte array is compared by content. hashCode folds the same fields with
 * the multiplier 1000003, so events that are equal hash alike. toString prints every field under
 * the label LogEvent, with the bytes shown element by element.
 */
package unnamed;

import java.util.Arrays;

public final class LogEventValue extends zx2 {

   public final long eventTimeMs;

   public final Integer eventCode;

   public final le0 complianceData;

   public final long eventUptimeMs;

   public final byte[] sourceExtension;

   public final String sourceExtensionJsonProto3;

   public final long timezoneOffsetSeconds;

   public final jc3 networkConnectionInfo;

   public final ig1 experimentIds;

   public LogEventValue(long eventTimeMs, Integer eventCode, le0 complianceData, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, jc3 networkConnectionInfo, ig1 experimentIds) {
      this.eventTimeMs = eventTimeMs;
      this.eventCode = eventCode;
      this.complianceData = complianceData;
      this.eventUptimeMs = eventUptimeMs;
      this.sourceExtension = sourceExtension;
      this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
      this.timezoneOffsetSeconds = timezoneOffsetSeconds;
      this.networkConnectionInfo = networkConnectionInfo;
      this.experimentIds = experimentIds;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof zx2) {
         zx2 base = (zx2)other;
         LogEventValue event = (LogEventValue)base;
         long otherTime = event.eventTimeMs;
         if (this.eventTimeMs == otherTime) {
            Integer otherCode = event.eventCode;
            Integer code = this.eventCode;
            // A null code matches only a null code; otherwise Integer.equals compares the values.
            if ((code == null ? otherCode == null : code.equals(otherCode))) {
               le0 otherCompliance = event.complianceData;
               le0 compliance = this.complianceData;
               if ((compliance == null ? otherCompliance == null : compliance.equals(otherCompliance))) {
                  long uptime = this.eventUptimeMs;
                  long otherUptime = event.eventUptimeMs;
                  if (uptime == otherUptime) {
                     byte[] otherExtension;
                     if (base instanceof LogEventValue) {
                        otherExtension = ((LogEventValue)base).sourceExtension;
                     } else {
                        otherExtension = event.sourceExtension;
                     }

                     // Arrays.equals compares contents and treats two null arrays as equal, so
                     // separate arrays holding the same bytes match.
                     if (Arrays.equals(this.sourceExtension, otherExtension)) {
                        String otherJson = event.sourceExtensionJsonProto3;
                        String json = this.sourceExtensionJsonProto3;
                        if ((json == null ? otherJson == null : json.equals(otherJson))) {
                           long offset = this.timezoneOffsetSeconds;
                           long otherOffset = event.timezoneOffsetSeconds;
                           if (offset == otherOffset) {
                              jc3 otherNetwork = event.networkConnectionInfo;
                              jc3 network = this.networkConnectionInfo;
                              // Network info and experiment ids must both match. The experiment-id
                              // check is repeated for the null-network case and for the
                              // non-null-network case.
                              if (network == null) {
                                 if (otherNetwork == null) {
                                    ig1 otherExperiments = event.experimentIds;
                                    ig1 experiments = this.experimentIds;
                                    if (experiments == null) {
                                       if (otherExperiments == null) {
                                          return true;
                                       }
                                    } else if (experiments.equals(otherExperiments)) {
                                       return true;
                                    }
                                 }
                              } else if (network.equals(otherNetwork)) {
                                 ig1 otherExperiments = event.experimentIds;
                                 ig1 experiments = this.experimentIds;
                                 if (experiments == null) {
                                    if (otherExperiments == null) {
                                       return true;
                                    }
                                 } else if (experiments.equals(otherExperiments)) {
                                    return true;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached as soon as any field differs.
      return false;
   }

   @Override
   public final int hashCode() {
      long time = this.eventTimeMs;
      // Folds the long into an int with (int)(t ^ t >>> 32), XORs it with 1000003, then multiplies
      // by 1000003, and int overflow simply wraps. Example: t = 1 gives 1 ^ 1000003 = 1000002
      // before the multiply.
      int result = ((int)(time ^ time >>> 32) ^ 1000003) * 1000003;
      Integer code = this.eventCode;
      result = (result ^ (code == null ? 0 : code.hashCode())) * 1000003;
      le0 compliance = this.complianceData;
      result = (result ^ (compliance == null ? 0 : compliance.hashCode())) * 1000003;
      long uptime = this.eventUptimeMs;
      result = (result ^ (int)(uptime ^ uptime >>> 32)) * 1000003;
      // Arrays.hashCode hashes by content, matching Arrays.equals in equals. A null array
      // contributes 0.
      result = (result ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
      String json = this.sourceExtensionJsonProto3;
      result = (result ^ (json == null ? 0 : json.hashCode())) * 1000003;
      long offset = this.timezoneOffsetSeconds;
      result = (result ^ (int)(offset ^ offset >>> 32)) * 1000003;
      jc3 network = this.networkConnectionInfo;
      result = (result ^ (network == null ? 0 : network.hashCode())) * 1000003;
      ig1 experiments = this.experimentIds;
      // The last field is XORed in without a final multiply.
      return result ^ (experiments == null ? 0 : experiments.hashCode());
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("LogEvent{eventTimeMs=");
      builder.append(this.eventTimeMs);
      builder.append(", eventCode=");
      builder.append(this.eventCode);
      builder.append(", complianceData=");
      builder.append(this.complianceData);
      builder.append(", eventUptimeMs=");
      builder.append(this.eventUptimeMs);
      builder.append(", sourceExtension=");
      // Arrays.toString renders the bytes as, for example, [1, 2], or as null for a null array.
      builder.append(Arrays.toString(this.sourceExtension));
      builder.append(", sourceExtensionJsonProto3=");
      builder.append(this.sourceExtensionJsonProto3);
      builder.append(", timezoneOffsetSeconds=");
      builder.append(this.timezoneOffsetSeconds);
      builder.append(", networkConnectionInfo=");
      builder.append(this.networkConnectionInfo);
      builder.append(", experimentIds=");
      builder.append(this.experimentIds);
      builder.append("}");
      return builder.toString();
   }
}
