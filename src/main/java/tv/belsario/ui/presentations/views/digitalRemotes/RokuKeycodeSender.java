/*
 * Adds Roku-specific UP and extra BACKSPACE keys around requested keys, then passes every key to a
 * delegate sender. Each send starts only from the success callback of the one before it, so keys
 * reach the delegate in order. The first failure stops the chain and is reported to the caller as
 * a new COMMAND_FAILED error instead of the delegate's own error. The two fields lastKeyCode and
 * backspaceSent carry state from one sendKeycode call to the next and decide which extra keys are
 * added.
 */
package tv.belsario.ui.presentations.views.digitalRemotes;

import tv.belsario.devices.remote.RemoteKeyCode;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/**
 * Handles Roku specific cases.
 * A backspace that does not follow another backspace is preceded by an UP key,
 * and the first time this happens the backspace is sent twice.
 * Any other key that follows a select (and is not a select itself) is
 * preceded by an UP key.
 */
class RokuKeycodeSender extends KeycodeSender {

	protected final String tag = this.getClass().getSimpleName();

	/**
	 * Delegate that performs the real sends; while it is null every request is only logged and the
	 * caller's callback is never invoked.
	 */
	public KeycodeSender sender;
	/**
	 * Key passed to the previous sendKeycode call. Starting at HOME makes the first backspace
	 * count as not following a backspace, so it gets an UP first, while the first other key gets
	 * no UP.
	 */
	RemoteKeyCode lastKeyCode = RemoteKeyCode.KEY_CODE_HOME;
	/**
	 * Set only when the doubled backspace fully succeeds and never reset, so at most one
	 * successful UP-led backspace is sent twice.
	 */
	boolean backspaceSent = false;

	public RokuKeycodeSender() {}

	private void sendBackspace(final ICommandCallback<Boolean> callback) {
		if (sender == null) {
			Logger.w(tag, "Sender not provided");
		} else {
			// Example: keys 5, BACKSPACE, BACKSPACE send 5, then UP and two backspaces (or one,
			// once backspaceSent is true), then a single backspace.
			if (lastKeyCode != RemoteKeyCode.KEY_CODE_BACKSPACE) {
				sender.sendKeycode(RemoteKeyCode.KEY_CODE_UP, new ICommandCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean ok) {
						Logger.i(tag, "Sent keycode = UP before backspace");
						sender.sendKeycode(RemoteKeyCode.KEY_CODE_BACKSPACE, new ICommandCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean ok) {
								Logger.i(tag, "Sent keycode = BACKSPACE first time");
								// A failed second backspace leaves this flag false, so the next
								// UP-led backspace tries the doubling again.
								if (!backspaceSent) {
									// Only do the second call if the first
									// time call succeeded
									sender.sendKeycode(RemoteKeyCode.KEY_CODE_BACKSPACE, new ICommandCallback<Boolean>() {
										@Override
										public void onSuccess(Boolean ok) {
											backspaceSent = true;
											Logger.i(tag, "Sent keycode = BACKSPACE second time");
											if (callback != null) {
												callback.onSuccess(true);
											}
										}

										@Override
										public void onFailure(BelsarioError error) {
											Logger.w(tag, "Could not send keycode = BACKSPACE second time");
											if (callback != null) {
												callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
											}
										}
									});
								} else {
									if (callback != null) {
										callback.onSuccess(true);
									}
								}
							}

							@Override
							public void onFailure(BelsarioError error) {
								Logger.w(tag, "Could not send keycode = BACKSPACE first time");
								if (callback != null) {
									callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
								}
							}
						});
					}

					@Override
					public void onFailure(BelsarioError error) {
						Logger.w(tag, "Could not send keycode = UP before backspace");
						if (callback != null) {
							callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
						}
					}
				});
			} else {
				sender.sendKeycode(RemoteKeyCode.KEY_CODE_BACKSPACE, new ICommandCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean ok) {
						Logger.i(tag, "Sent keycode = BACKSPACE only once");
						if (callback != null) {
							callback.onSuccess(true);
						}
					}

					@Override
					public void onFailure(BelsarioError error) {
						Logger.w(tag, "Could not send keycode = BACKSPACE only once");
						if (callback != null) {
							callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
						}
					}
				});
			}
		}
	}

	private void sendKey(final RemoteKeyCode keycode, final ICommandCallback<Boolean> callback) {
		if (sender == null) {
			Logger.w(tag, "Sender not provided");
			return;
		}

		// Example: SELECT then 3 sends UP then 3, while SELECT then SELECT sends only SELECT.
		if (lastKeyCode == RemoteKeyCode.KEY_CODE_SELECT && keycode != RemoteKeyCode.KEY_CODE_SELECT) {
			sender.sendKeycode(RemoteKeyCode.KEY_CODE_UP, new ICommandCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean ok) {
					Logger.i(tag, "Sent keycode = UP before key");
					// The requested key goes out only after UP succeeds; if UP fails the key is
					// never sent.
					sender.sendKeycode(keycode, new ICommandCallback<Boolean>() {
						@Override
						public void onSuccess(Boolean ok) {
							Logger.i(tag, "Sent keycode = " + keycode);
							if (callback != null) {
								callback.onSuccess(true);
							}
						}

						@Override
						public void onFailure(BelsarioError error) {
							Logger.w(tag, "Could not send keycode = " + keycode);
							if (callback != null) {
								callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
							}
						}
					});
				}

				@Override
				public void onFailure(BelsarioError error) {
					Logger.w(tag, "Could not send keycode = UP before key");
					if (callback != null) {
						callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
					}
				}
			});
		} else {
			sender.sendKeycode(keycode, new ICommandCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean ok) {
					Logger.i(tag, "Sent keycode = " + keycode);
					if (callback != null) {
						callback.onSuccess(true);
					}
				}

				@Override
				public void onFailure(BelsarioError error) {
					Logger.w(tag, "Could not send keycode = " + keycode);
					if (callback != null) {
						callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "Could not send keycode"));
					}
				}
			});
		}
	}

	@Override
	public void sendKeycode(RemoteKeyCode keycode, ICommandCallback<Boolean> callback) {
		// Backspace gets its own rules; every other key, including SELECT, goes through sendKey.
		if (RemoteKeyCode.KEY_CODE_BACKSPACE == keycode) {
			sendBackspace(callback);
		} else {
			sendKey(keycode, callback);
		}
		// Recorded whatever the outcome of the sends, even when the sender is null, so the next
		// call chooses its extra keys from what was requested, not from what reached the device.
		lastKeyCode = keycode;
	}
}
