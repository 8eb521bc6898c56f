/*
 * Maps an async input to a future by kind. Kind 0 takes a string and either returns it unchanged
 * or hands it to the owner's processing. Any other kind takes a failure, schedules an ErrorTask on
 * the owner's executor and completes with the stored string.
 */
package unnamed;

public final class ConsentResultMapper implements AsyncTransform {
    public final int kind;
    public final ConsentOwner owner;
    public final String str;

    public ConsentResultMapper(ConsentOwner consentOwner, String str, int i) {
        this.kind = i;
        this.owner = consentOwner;
        this.str = str;
    }

    @Override // unnamed.AsyncTransform
    public final Future2 apply(Object obj) {
        int i = this.kind;
        String str = this.str;
        ConsentOwner consentOwner = this.owner;
        switch (i) {
            case 0:
                String str2 = (String) obj;
                FlagSet flagSet = FlagSets.DEFAULT;
                Boolean bool = (Boolean) Settings.instance.store.get(Keys.CONSENT_FLAG);
                // Reaching the second test means the flag is true, so the choice rests on
                // isEligible(str): eligible strings go to process, others come back unchanged.
                return (!bool.booleanValue() || consentOwner == null) ? FutureUtils.completed(str2) : (!bool.booleanValue() || ConsentOwner.isEligible(str)) ? consentOwner.process(str2, ExecutorHolder.shared.executor) : FutureUtils.completed(str2);
            default:
                Throwable throwable = (Throwable) obj;
                consentOwner.executor.execute(new ErrorTask(consentOwner, throwable, 16));
                return FutureUtils.completed(str);
        }
    }
}
