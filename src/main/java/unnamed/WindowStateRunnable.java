/*
 * Reports window visibility or focus changes to an owner. Built with the single-argument
 * constructor, it instead polls the owner until markPending sets the flag.
 */
package unnamed;

import android.os.Handler;

public final class WindowStateRunnable implements Runnable
{
    public final int kind;
    /**
     * For kinds 0 and 1 this is the value reported. For kind 2, polling stops once it is true.
     */
    public boolean flag;
    public final WindowStateOwner owner;

    public WindowStateRunnable(WindowStateOwner owner)
    {
        this.kind = 2;
        this.flag = false;
        this.owner = owner;
    }

    public WindowStateRunnable(WindowStateOwner owner, boolean b, int kind)
    {
        this.kind = kind;
        this.flag = b;
        this.owner = owner;
    }

    public void markPending()
    {
        // The flag is set before onChanged, so the next scheduled run does not post again.
        flag = true;
        owner.onChanged();
    }

    @Override
    public final void run()
    {
        int kind = this.kind;
        WindowStateOwner owner = this.owner;
        switch(kind)
        {
            case 0:
            {
                // The flag is sent as the text true or false.
                owner.dispatchStateChange("windowVisibilityChanged", "isVisible", String.valueOf(flag));
                return;
            }
            case 1:
            {
                owner.dispatchStateChange("windowFocusChanged", "hasWindowFocus", String.valueOf(flag));
                return;
            }
            default:
            {
                // Keeps polling every 250 ms until the flag is set.
                if(!flag)
                {
                    owner.onChanged();
                    Handler handler = WindowHolder.handler;
                    // Removing pending posts first keeps at most one post of this runnable on the
                    // handler.
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, 250L);
                }
            }
        }
    }
}
