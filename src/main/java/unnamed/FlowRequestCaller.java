/*
 * Adds keys and signatures to the builder of a protobuf request. Each method first calls
 * ensureBuilder, so the builder exists before it is cast and changed.
 */
package unnamed;

public final class FlowRequestCaller extends ProtoRequestBase
{
	public FlowRequestCaller(ProtoMessageLite2 request) {
		super(request);
	}
	
	public final void registerKey(KeyWrapper param) {
		ensureBuilder();
		ProtoRegistry.addKey((ProtoRegistry)builder, (KeyProto)param.getKey());
	}
	
	public final void registerSignature(SignatureWrapper param) {
		ensureBuilder();
		ProtoRegistry.addSignature((ProtoRegistry)builder, (ConsentStateMessage)param.getSignature());
	}
}
