// Stand-in for Mixin's CallbackInfoReturnable: setting a value cancels the call.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
	private boolean cancelled;
	private R value;

	/**
	 * No cancellable check here, unlike Mixin, which throws when the injection is not cancellable.
	 */
	public void setReturnValue(R value) {
		this.value = value;
		cancelled = true;
	}

	public boolean isCancelled() { return cancelled; }
	public R getReturnValue() { return value; }
}
