/*
 * Runs a live chat screen: typed text is wrapped with a sender profile into a chat message, shown
 * at once in the list, and sent as Gson JSON over the shared RTM channel. Incoming messages, join
 * and leave notices, and connection-state changes arrive on the app-wide event bus and are applied
 * on the main thread. Connection state and, for non-hosts, the chat state observed from the app
 * context decide whether the input and send button can be used. Sending waits for the presenter to
 * deliver the session id that becomes the token.
 */
package app.chat.message.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.sansa.opszl.R;

import com.google.gson.Gson;

import app.ui.fragment.BasePermissionFragment;
import app.core.client.ui.live.AppContext;
import app.core.client.ui.live.events.ChatEvent;
import app.core.client.ui.live.events.ConnectionStateEvent;
import app.core.client.ui.live.events.MessageEvent;
import app.core.client.ui.live.events.UserPresenceEvent;
import app.core.client.ui.live.model.ChatMessage;
import app.core.client.ui.live.model.ChatUser;
import app.core.client.ui.live.rtm.RtmManager;
import app.deeplink.ErrorLogger;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Implements RoomView so the presenter can return the session id through showSessionId.
 */
public class MessageFragment extends BasePermissionFragment implements RoomView {

    /**
     * Filled by getComponent().inject(this) in onViewReady, so it is null before that; onDestroy
     * checks for null.
     */
    @Inject
    public PresenterHolder<RoomView> presenter;

    public RtmClient rtmClient;
    public EditText messageInput;
    public LinearLayout sendButton;
    public RecyclerView messageList;
    public ChatAdapter messageAdapter;
    /**
     * Session id from showSessionId. While it is null or empty, the send button does nothing, and
     * buildSender copies it into each outgoing sender.
     */
    public String token;
    public RtmManager rtmProvider;

    public final String TAG = "MESSAGE_FRAGMENT";

    /**
     * The list handed to ChatAdapter. Each append is followed by notifyItemInserted for the last
     * index so the adapter shows the new row.
     */
    public List<ChatMessage> messages = new ArrayList<>();
    public ImageView sendIcon;
    public String userId = "";
    public LinearLayout sendContainer;
    public String draft = "";

    /**
     * The bundle should carry "userId" and "channelName" strings, which onViewReady reads; a
     * missing key yields null.
     */
    public static MessageFragment newInstance(Bundle bundle) {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public String channelName = "";

    @Override
    public void onViewReady(View v) {

        userId = getArguments().getString("userId");

        channelName = getArguments().getString("channelName");

        // Injection must come before attachView because it is what fills the presenter field.
        getComponent().inject(this);

        presenter.attachView(this);

        // An invalid session finishes the host activity; otherwise the id is requested and stored
        // when showSessionId is called.
        if (!presenter.isSessionValid()) {

            getActivity().finish();
        } else {

            presenter.requestSessionId();
        }

        rtmProvider = AppContext.Companion.getInstance().getRtmManager();

        // Without an RTM manager the activity finishes and initViews is skipped, so the view
        // fields stay unset.
        if (rtmProvider == null) {

            getActivity().finish();

        } else {

            initViews(v);
        }

        // The subscription goes into disposables, which onDestroy disposes.
        subscribeToEvents();

    }

    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        super.onCreateView(inflater, container, savedInstanceState);

        View _rootView = inflater.inflate(R.layout.fragment_message, container, false);

        // Only non-hosts observe the chat state, bound to the view's lifecycle owner.
        if (!AppContext.instance().isHost())

            AppContext.instance().getChatState().observe(getViewLifecycleOwner(),(hasRaisedHand)->onLockChanged(hasRaisedHand));

        return _rootView;
    }

    /**
     * The flag is inverted: true calls setInputLocked(false) and enables input, false locks it.
     * The isAdded guard keeps requireContext from running while detached.
     */
    private void onLockChanged(Boolean isLocked) {

        if (isAdded()) setInputLocked(!isLocked);
    }

    @Override
    public void onDestroy() {

        // Disposing first stops event-bus callbacks from reaching views before the presenter is
        // detached and the list is cleared.
        if (!disposables.isDisposed())
            disposables.dispose();

        if (presenter != null) presenter.detachView();

        messages.clear();

        messages = null;

        super.onDestroy();
    }

    public final void showChatDisabledToast() {
        // Display the toast
       Toast.makeText(requireContext(), requireActivity().getResources().getString(R.string.chat_disabled), Toast.LENGTH_SHORT).show();
    }

    /**
     * Locked: the input can't be clicked, shows no cursor, opens no soft keyboard, and has send
     * grayed and disabled; taps show the chat-disabled toast. Unlocked reverses this and calls
     * refreshInputState(true) to retint from the current text and make the input focusable again.
     */
    public final void setInputLocked(Boolean isLocked) {
        if (isLocked) {
            // Disable all interactions

            messageInput.setClickable(false);
            messageInput.setCursorVisible(false);

           // setShowSoftInputOnFocus exists only from API 21, hence the version guard.
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               messageInput.setShowSoftInputOnFocus(false);
           }

            sendIcon.setEnabled(false);
            sendIcon.setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_IN);
            sendContainer.setAlpha(0.8f);

            sendButton.setEnabled(false);

            // The click listener on the locked input only shows the toast; unlocking removes it.
            messageInput.setOnClickListener(this::onDisabledInputClick);
        } else {
            // Enable all interactions
            messageInput.setClickable(true);
            messageInput.setCursorVisible(true);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                messageInput.setShowSoftInputOnFocus(true);
            }

            sendIcon.setEnabled(true);

            sendButton.setEnabled(true);

            refreshInputState(Boolean.TRUE);

            messageInput.setOnClickListener(null);
        }
    }

    public final void initViews(View v) {

        // rtmProvider is non-null here, since onViewReady only calls this after its null check.
        rtmClient = rtmProvider.getRtmClient();

        // Seeds the list from the app-wide store so messages received before this view existed
        // appear too.
        messages.addAll(AppContext.Companion.getInstance().getMessages());

        sendContainer = v.findViewById(R.id.llMessageSend);
        sendIcon = v.findViewById(R.id.iv_send_message);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        messageAdapter = new ChatAdapter(getContext(), messages, userId);

        messageList = v.findViewById(R.id.message_list);

        messageList.setLayoutManager(manager);

        messageList.setAdapter(messageAdapter);

        // Scrolls to the newest row only when there is one; an empty list would give index -1.
        if (messages.size() != 0) messageList.scrollToPosition(messages.size() - 1);

        messageInput = v.findViewById(R.id.editTextChatWindow);

        sendButton = v.findViewById(R.id.layoutSendChatMessage);

        // Applies the current connection state straight away, so, for example, "CONNECTING" starts
        // with the input disabled.
        handleConnectionState(AppContext.Companion.getInstance().getConnectionState());

        // Starts gray because the input is empty at this point.
        sendIcon.setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_IN); // Make the icon gray

        sendContainer.setAlpha(0.8f); // Make the LinearLayout translucent

        messageInput.setEnabled(true);


        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after
            ) {
            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count
            ) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Whitespace-only text counts as empty: "   " trims to "", so the icon goes gray
                // but the focus flags stay untouched. Any other text tints the icon via
                // refreshInputState(false).
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    refreshInputState(Boolean.FALSE);
                } else {
                    disableInputView(Boolean.FALSE);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the session id there is nothing to send the text with: it stays in the input.
                if (TextUtils.isEmpty(token)) return;
                // If building or sending throws, the error is logged and the clearing below is
                // skipped, so the text stays in the input.
                try {
                    String message = messageInput.getText().toString().trim();
                    // Whitespace-only text sends nothing, but the input is still cleared.
                    if (!message.equals("")) {

                        ChatUser sender = buildSender();
                        ChatMessage newMessage = createMessage(sender);
                        newMessage.setText(message);

                        // The message is shown locally and added to the shared store before the
                        // network send, so it stays visible even if the send fails; a failure is
                        // only logged.
                        messages.add(newMessage);

                        messageAdapter.notifyItemInserted(messages.size() - 1);
                        messageList.scrollToPosition(messages.size() - 1);

                        AppContext.Companion.getInstance().getMessages().add(newMessage);
                        sendRtmMessage(newMessage, message);
                    }

                    messageInput.setText("");

                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }


            }
        });
    }

    public final void subscribeToEvents() {
        // Subscribes on the io scheduler but delivers on the main thread, because every handler
        // touches views.
        disposables.add(AppContext.Companion
                .getInstance()
                .getEventBus()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatEvent>() {
                               @Override
                               public void accept(ChatEvent chatEvent) {

                                   // Three independent if checks rather than an else chain; each
                                   // event is tested against all three types.
                                   if (chatEvent instanceof MessageEvent) {
                                       ChatMessage message = ((MessageEvent) chatEvent).getMessage();

                                       messages.add(message);

                                       messageAdapter.notifyItemInserted(messages.size() - 1);

                                       messageList.scrollToPosition(messages.size() - 1);
                                   }

                                   if (chatEvent instanceof UserPresenceEvent) {

                                       UserPresenceEvent event = (UserPresenceEvent) chatEvent;

                                       ChatUser user = event.getUser();

                                       // A presence notice is built like a chat message with the
                                       // user as sender, then its type is overridden; no text is
                                       // set.
                                       ChatMessage message = createMessage(user);

                                       if (event.isJoined())
                                           message.setType("USER_JOINED");
                                       else message.setType("USER_LEFT");

                                       Log.d(TAG, "message :" + message.getText());

                                       messages.add(message);

                                       messageAdapter.notifyItemInserted(messages.size() - 1);

                                       messageList.scrollToPosition(messages.size() - 1);
                                   }

                                   if(chatEvent instanceof ConnectionStateEvent){
                                       String state = ((ConnectionStateEvent) chatEvent).getState();

                                       handleConnectionState(state);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   // Only the throwable's message is wrapped, so the logged
                                   // exception carries this stack rather than the original one.
                                   ErrorLogger.logException(new Exception(throwable.getMessage()));
                               }
                           }
                ));
    }

    @Override
    public void showSessionId(String sessionId) {
        // Storing the id here is what allows the send button to work.
        token = sessionId;
    }

    public final void sendRtmMessage(ChatMessage message, final String text) {

        // Sets the text on the ChatMessage again, then serializes the whole message (id, type,
        // timestamp, sender with token) as the RTM text. That body is set only when the token is
        // non-empty.
        RtmMessage rtmMessage = rtmClient.createMessage();

        message.setText(text);

        Log.d(TAG, "message :" + message.getText());

        if (!TextUtils.isEmpty(token)) {

            Gson gson = new Gson();

            rtmMessage.setText(gson.toJson(message));
        }

        // Sends on the shared channel. Success is ignored; on failure, logRtmFailure receives the
        // channel, user, "message_set", the text, the error code and the description.
        AppContext.Companion.getInstance().getRtmChannel().sendMessage(
                rtmMessage, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {

                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        final int errorCode = errorInfo.getErrorCode();

                        // getActivity is null once the fragment is detached, and then the failure
                        // goes unlogged.
                        if (getActivity() != null) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.Companion.getInstance().logRtmFailure(channelName, userId, "message_set", text, errorCode,
                                            errorInfo.getErrorDescription());
                                }
                            });

                        }
                    }
                }
        );
    }

    private void onDisabledInputClick(View view) {

        showChatDisabledToast();
    }

    // Lock the input while the RTM connection is not established
    public final void handleConnectionState(String s) {
        // s must be non-null, because a Java switch on a null String throws. The four listed
        // states fall through to a full disable.
        switch (s) {

            case "RECONNECTING":

            case "ABORTED":

            case "CONNECTING":

            case "DISCONNECTED":

                disableInputView(Boolean.TRUE);

                break;

            // Any other value, such as "CONNECTED", re-enables and refocuses the input.
            default:

                refreshInputState(Boolean.TRUE);

        }
    }

    /**
     * Checks the raw text without trimming, so "  " gives the blue tint here even though the text
     * watcher treats it as empty.
     */
    public final void refreshInputState(Boolean requestFocus) {
        if (messageInput.getText().toString().isEmpty()) {
            sendIcon.setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_IN); // Make the icon gray
        } else {
            int color = ContextCompat.getColor(requireContext(), R.color.royalblue);

            sendIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN); // Tint the icon blue
        }

        // Opacity is restored to full whether or not there is text.
        sendContainer.setAlpha(1.0f);

        if (requestFocus) {

            messageInput.setFocusable(true);

            messageInput.setEnabled(true);

            messageInput.setFocusableInTouchMode(true);
        }
    }

    /**
     * With false it only grays the icon and dims the container; with true it also makes the input
     * disabled and unfocusable.
     */
    public final void disableInputView(Boolean clearFocus) {

        sendIcon.setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_IN); // Make the icon gray

        sendContainer.setAlpha(0.8f); // Make the LinearLayout translucent

        if (clearFocus) {

            // Clear focus from the input view
            messageInput.setFocusable(false);

            messageInput.setEnabled(false);

            messageInput.setFocusableInTouchMode(false);
        }

    }

    /**
     * Combines the fragment's userId and token with the app context's user name and host flag; the
     * platform is always "mobile".
     */
    public final ChatUser buildSender() {
        ChatUser sender = new ChatUser();
        sender.setUserId(userId);
        sender.setToken(token);
        sender.setName(AppContext.Companion.getInstance().getUserName());
        sender.setPlatform("mobile");
        sender.setHost(AppContext.Companion.getInstance().isHost());

        return sender;
    }

    /**
     * Each call gives a new random UUID id, the type "MESSAGE" and the current wall-clock time in
     * milliseconds; callers then set the text or override the type.
     */
    public final ChatMessage createMessage(ChatUser user) {
        ChatMessage message = new ChatMessage();
        UUID uuid = UUID.randomUUID();
        message.setId(uuid.toString());
        message.setType("MESSAGE");
        message.setTimestamp(System.currentTimeMillis());
        message.setSender(user);

        return message;
    }
}
