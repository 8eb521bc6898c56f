/*
 * Immutable wrapper that holds a single JobState reference set at construction.
 */
package unnamed;

public final class JobStateHolder {
   public final JobState jobState;

   public JobStateHolder(JobState state) {
      this.jobState = state;
   }
}
