/*
 * Sends commands one at a time over a WebSocket and routes replies to the command waiting for
 * them. Added commands go into a FIFO queue; a small state machine, driven by handleEvent under
 * the instance lock, opens the socket when needed, sends the head of the queue and waits until
 * that command's handle() reports SUCCESS or FAILURE before sending the next. A disconnect or
 * socket error fails the current command and drops the socket, leaving queued commands in place
 * until a later addCommand opens a new connection. Replies that are not JSON fail the current
 * command and let the queue continue.
 */
package tv.belsario.dial.websocket;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.Async.AsyncWebSocket;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

public class CommandSocket {

    public static final String TAG = "CommandSocket";

    private URI uri;

    /**
     * CONNECTED means open and idle; PROCESSING_COMMAND means a command has been sent and its
     * reply is awaited.
     */
    private enum State {
        CONNECTED,
        PROCESSING_COMMAND,
        NOT_CONNECTED
    }

    private enum Event {
        COMMAND_ADDED,
        WS_CONNECTED,
        WS_DISCONNECTED,
        COMMAND_PROCESSING_COMPLETED,
        NONE
    }

    private AsyncWebSocket socket;
    private State state = State.NOT_CONNECTED;
    /**
     * Guards openSocket separately from state; set and cleared by the listener callbacks under the
     * instance lock.
     */
    private boolean connected = false;
    /**
     * Copy-on-write so logQueue can iterate while other threads add or remove commands.
     */
    private final List<WSCommand> queue = new CopyOnWriteArrayList<>();
    private WSCommand currentCommand;

    public CommandSocket(URI uri) {
        this.uri = uri;
    }

    public void clearQueue() {
        queue.clear();
    }

    public void addCommand(final WSCommand command) {
        synchronized (this) {
            Logger.v(TAG, "Add command - " + command);
            queue.add(command);
            handleEvent(Event.COMMAND_ADDED);
        }
    }

    /**
     * Replies arriving while idle or disconnected are only logged; an IGNORE result keeps the
     * command current so a later message can finish it.
     */
    private synchronized void processResponse(String message) {

        Logger.v(TAG, "ProcessResponse [" + state + "]: " + message);

        if (state == State.PROCESSING_COMMAND) {
            try {
                JSONObject responseJSON = new JSONObject(message);

                WSCommand.Result result = getCurrent().handle(responseJSON);

                if (result == WSCommand.Result.SUCCESS || result == WSCommand.Result.FAILURE) {
                    handleEvent(Event.COMMAND_PROCESSING_COMPLETED);
                }

            } catch (JSONException e) {
                Logger.v(TAG, "ProcessResponse: Got JSONException = " + e.toString());
                // A message that is not JSON fails the command, and the queue goes on.
                failCurrent(BelsarioError.newError("GENERIC_ERROR", e.getLocalizedMessage()));
                handleEvent(Event.COMMAND_PROCESSING_COMPLETED);
            }
        } else {
            Logger.v(TAG, "Got a response when no command is processing - " + message);
        }
    }

    /**
     * Moves the state machine for one event; callers hold the instance lock, which keeps sendNext
     * and openSocket from running concurrently.
     */
    private synchronized void handleEvent(Event event) {

        Logger.v(TAG, "ProcessEvent - " + event.toString() + state.toString());

        logQueue();

        switch (event) {
            case WS_DISCONNECTED:
                // The socket is dropped so the next COMMAND_ADDED in NOT_CONNECTED creates a new
                // one.
                state = State.NOT_CONNECTED;
                clearCurrent();
                socket = null;
                break;
            case WS_CONNECTED:
            case COMMAND_PROCESSING_COMPLETED:
                state = State.CONNECTED;
                clearCurrent();
                sendNext();
                break;
            case COMMAND_ADDED:
                if (state == State.NOT_CONNECTED) {
                    openSocket();
                } else if (state == State.CONNECTED) {
                    sendNext();
                } else if (state == State.PROCESSING_COMMAND) {
                    // Stays queued until the current command completes
                }
                break;
        }
    }

    private synchronized void failCurrent(BelsarioError error) {
        if (currentCommand != null) {
            Logger.v(TAG, "Calling command failure");
            currentCommand.fail(error);
        }
    }

    private synchronized WSCommand getCurrent() {
        return currentCommand;
    }

    private void onResponse(String message) {
        processResponse(message);
    }

    private synchronized void setCurrent(WSCommand currentCommand) {
        this.currentCommand = currentCommand;
    }

    private synchronized void clearCurrent() {
        currentCommand = null;
    }

    /**
     * Removes the head of the queue and marks it current before sending, so a reply arriving
     * quickly already finds it; with an empty queue the state stays CONNECTED.
     */
    private void sendNext() {
        if (queue.size() > 0) {
            setCurrent(queue.remove(0));
            state = State.PROCESSING_COMMAND;
            String messageStr = getCurrent().toJson().toString();
            Logger.v(TAG, "Sending JSON request = " + messageStr);
            socket.send(messageStr);
        }
    }

    /**
     * Two guards: an open connection, or a socket created but not yet connected, both prevent a
     * second connection attempt.
     */
    private void openSocket() {

        if (connected) {
            return;
        }

        if (socket == null) {
            socket = new AsyncWebSocket(this.uri, new AsyncWebSocket.Listener() {

                @Override
                public void onConnect() {
                    Logger.v(TAG, "Websocket connection success to " + uri);
                    // Under the lock that addCommand takes, so a command added meanwhile waits for this event.
                    synchronized (CommandSocket.this) {
                        connected = true;
                        handleEvent(Event.WS_CONNECTED);
                    }
                }

                @Override
                public void onMessage(String message) {
                    Logger.v(TAG, "Websocket got message " + message);
                    onResponse(message);
                }

                // Binary frames are ignored; only text replies reach processResponse.
                @Override
                public void onMessage(byte[] data) {
                }

                @Override
                public void onDisconnect(int code, String reason) {
                    Logger.v(TAG, "Websocket disconnection " + uri + " code=" + code + " reason=" + reason);
                    synchronized (CommandSocket.this) {
                        connected = false;
                        failCurrent(BelsarioError.newError("GENERIC_ERROR", "Websocket disconnected"));
                        handleEvent(Event.WS_DISCONNECTED);
                    }
                }

                @Override
                public void onError(BelsarioError error) {
                    Logger.v(TAG, "Websocket connection error = " + error.toString());
                    synchronized (CommandSocket.this) {
                        connected = false;
                        failCurrent(error);
                        handleEvent(Event.WS_DISCONNECTED);
                    }
                }
            }, null);

            socket.connect();
        } else {
            Logger.w(TAG, "Ignoring duplicate call to open websocket!");
        }
    }

    private void logQueue() {
        StringBuilder buffer = new StringBuilder();

        for (WSCommand command : queue) {
            if (command != null) {
                buffer.append(command.getClass().getSimpleName()).append("  ");
            }
        }

        Logger.v(TAG, "CommandQueue = [" + buffer.toString() + "]");
    }
}
