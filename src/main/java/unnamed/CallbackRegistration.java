/*
 * Holds a list of instruments and the descriptors derived from them, and rejects a registration
 * that has no instruments. The constructor maps each instrument through StreamFunction(7) to build
 * instrumentDescriptors, and toString prints only that descriptor list.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public final class CallbackRegistration {

	static {
		Logger.getLogger(CallbackRegistration.class.getName());
	}

	public final List instruments;
	public final List instrumentDescriptors;

	public CallbackRegistration(List instruments, InstrumentDescriptorSource descriptorSource) {
		new AtomicBoolean(false);
		new TimeWindow(0.08333333333333333, 5.0);
		new TimeWindow(0.016666666666666666, 1.0);
		this.instruments = instruments;
		instrumentDescriptors = (List) instruments.stream().map(new StreamFunction(7)).collect(Collectors.toList());
		// An empty instruments list yields an empty descriptor list, so construction stops at
		// ErrorUtils.fail.
		if (instrumentDescriptors.size() == 0) {
			ErrorUtils.fail("Callback with no instruments is not allowed");
			throw null;
		}
		instruments.stream().flatMap(new StreamFunction(8)).findAny().isPresent();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("CallbackRegistration{instrumentDescriptors=");
		return StringUtils.appendWithSuffix("}", instrumentDescriptors, sb);
	}
}
