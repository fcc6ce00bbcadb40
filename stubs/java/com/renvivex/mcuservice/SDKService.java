package com.renvivex.mcuservice;

import android.os.RemoteException;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvivex.sdk.internal.model.ISDKService;
import com.renvivex.sdk.internal.model.LibMcuCallback;
import com.renvivex.sdk.internal.model.SDKEventType;
import com.renvivex.sdk.internal.model.SDKRequest;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.utils.ResponseUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.JsonUtils;

/**
 * Stand-in for the board's SDK service (binder "opensdk" of com.renvivex.mcuservice). It keeps the
 * values set-commands send and answers get-commands with them, pairing commands by name alone: the
 * key is the command's name without "Cmd" and its verb (Get/Set/Is/Has), plus "." and its "type"
 * without the verb (GET_/SET_/IS_/HAS_/CLEAR_), a trailing Enabled read as Enable. A pooled command
 * (verb in its type) carries its value in params; a [k, v] params sets v under key:k, and a get
 * with a scalar params p reads key:p. Other verbs are actions that succeed. Replies are SDKResponse
 * JSON as ResponseUtil builds them.
 */
public class SDKService extends ISDKService.Stub {
    private static final Pattern VERB = Pattern.compile("^(Get|Set|Is|Has)(?=[A-Z])");
    private static final Pattern TYPE_VERB = Pattern.compile("^(GET|SET|IS|HAS|CLEAR)_");

    private final Map<String, JsonElement> mValues = new ConcurrentHashMap<>();
    private final Set<String> mTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, List<LibMcuCallback>> mCallbacks = new ConcurrentHashMap<>();
    private final List<DeathRecipient> mDeathRecipients = new CopyOnWriteArrayList<>();

    @Override
    public String getToken(String packageName, String extra) {
        String token = packageName + "#" + UUID.randomUUID();
        mTokens.add(token);
        return token;
    }

    @Override
    public String sendMessage(String token, String request) {
        if (!mTokens.contains(token)) {
            return ResponseUtil.errorReturn();
        }
        SDKRequest req = JsonUtils.fromJson(request, SDKRequest.class);
        String name = req.getRequestName().replaceFirst("^Cmd", "");
        JsonObject fields = JsonParser.parseString(req.getParamsJson()).getAsJsonObject();
        Matcher verb = VERB.matcher(name);
        String action = verb.find() ? verb.group(1).toUpperCase(Locale.ROOT) : "";
        String key = enable(verb.replaceFirst(""));
        JsonElement type = fields.remove("type");
        JsonElement value = fields;
        if (type != null) {
            Matcher typeVerb = TYPE_VERB.matcher(type.getAsString());
            if (action.isEmpty()) {
                action = typeVerb.find() ? typeVerb.group(1) : type.getAsString();
                value = fields.has("params") ? fields.get("params") : JsonNull.INSTANCE;
            }
            key += "." + enable(typeVerb.replaceFirst(""));
        }
        if (action.equals("SET") && value.isJsonArray() && value.getAsJsonArray().size() == 2) {
            JsonArray pair = value.getAsJsonArray();
            key += ":" + pair.get(0).getAsString();
            value = pair.get(1);
        } else if (!action.equals("SET") && value.isJsonPrimitive()) {
            key += ":" + value.getAsString();
        }
        return reply(action, key, value, "Resp" + name);
    }

    private static String enable(String name) {
        return name.replaceFirst("(Enable|_ENABLE)D$", "$1");
    }

    private String reply(String action, String key, JsonElement value, String name) {
        switch (action) {
            case "SET":
                mValues.put(key, value);
                JsonElement first = first(value);
                if (first.isJsonPrimitive() && first.getAsJsonPrimitive().isNumber()) {
                    return ResponseUtil.encodeIntegerResponse(first.getAsInt());
                }
                return ResponseUtil.encodeBooleanResponse(true);
            case "GET":
            case "IS":
            case "HAS":
                JsonElement stored = mValues.get(key);
                JsonObject result = stored != null && stored.isJsonObject()
                        ? stored.getAsJsonObject().deepCopy() : new JsonObject();
                if (stored != null && !result.has("result")) {
                    result.add("result", first(stored));
                }
                return JsonUtils.toJson(new SDKResponse(name, result.toString()));
            case "CLEAR":
                mValues.remove(key);
                return ResponseUtil.encodeBooleanResponse(true);
            default:
                return ResponseUtil.encodeBooleanResponse(true);
        }
    }

    /**
     * A scalar itself, or an object's first field value.
     */
    private static JsonElement first(JsonElement value) {
        if (value.isJsonObject()) {
            return value.getAsJsonObject().entrySet().stream().findFirst()
                    .map(Map.Entry::getValue).orElse(JsonNull.INSTANCE);
        }
        return value;
    }

    @Override
    public void postMessage(String token, String request, LibMcuCallback callback) throws RemoteException {
        callback.onCall(sendMessage(token, request));
    }

    @Override
    public void registerCallback(String token, String eventType, LibMcuCallback callback) {
        unregisterCallback(token, eventType, callback);
        mCallbacks.computeIfAbsent(eventOf(eventType), k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    @Override
    public void unregisterCallback(String token, String eventType, LibMcuCallback callback) {
        List<LibMcuCallback> callbacks = mCallbacks.get(eventOf(eventType));
        if (callbacks != null) {
            callbacks.removeIf(c -> c.asBinder() == callback.asBinder());
        }
    }

    private static String eventOf(String eventTypeJson) {
        return JsonUtils.fromJson(eventTypeJson, SDKEventType.class).getEventType();
    }

    /**
     * The board raises an OS event: each callback registered for the event class (its full name)
     * gets it as SDKResponse JSON named by the class's simple name.
     */
    public void raiseEvent(String eventClass, String eventJson) throws RemoteException {
        String name = eventClass.replaceFirst(".*[.$]", "");
        for (LibMcuCallback callback : mCallbacks.getOrDefault(eventClass, Collections.emptyList())) {
            callback.onCall(JsonUtils.toJson(new SDKResponse(name, eventJson)));
        }
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
        mDeathRecipients.add(recipient);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return mDeathRecipients.remove(recipient);
    }

    /**
     * The service process dies and starts again: its tokens and registered callbacks are gone, the
     * stored values (the board's settings) stay, and every linked client hears of the death.
     */
    public void restart() {
        mTokens.clear();
        mCallbacks.clear();
        for (DeathRecipient recipient : mDeathRecipients) {
            recipient.binderDied();
        }
    }
}
