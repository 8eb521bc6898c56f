/*
 * Sends a status update first to a local delegate and then, if a binder is present, to the remote
 * side.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteStatusForwarder implements StatusCallback
{
	public final StatusDelegate remoteStatus;
	public final RemoteBinder transport;

	public RemoteStatusForwarder(StatusDelegate delegate, RemoteBinder transport) {
		this.remoteStatus = delegate;
		this.transport = transport;
	}

	// Summary:
	//	 Passes a status update to the delegate and then to the remote binder.
	//
	// Parameters:
	//   status:
	//	 The status instance.
	@Override
	public final void onStatus(ServiceBundle status) {
		this.remoteStatus.onStatus(status);

		if (transport != null) {
			try 
			{
				
				// First remote call: the whole status is written into a parcel and sent with
				// transaction code 3.
				Parcel data = transport.obtainParcel();
	            ParcelUtils.write(data, status);
	            transport.transact(data, 3);
			} 
			catch (RemoteException e) 
			{
				// A failed remote call is only logged, so the second transaction is still
				// attempted.
				Log2.error("#007 Could not call remote method.", e);
			}
		}

		if ((transport != null)) 
		{
			try 
			{
				// Second remote call: only the int value of the status is sent, with transaction
				// code 2.
				int value = status.value;
				
				Parcel data = transport.obtainParcel();
				data.writeInt(value);
				transport.transact(data, 2);
			} 
			catch (RemoteException e) 
			{
				Log2.error("#007 Could not call remote method.", e);
			}
		}
	}
}
