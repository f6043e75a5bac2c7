/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement.
 * IMService holds what the IM service itself keeps and the app never sets up: accounts with their
 * profiles, class groups with their members (the owner first), friendships, and messages sent to a
 * user who was offline. It is the service's own state, read once (at the SDK's init) from the seed
 * file stubs/com/tencent/imsdk/service.json (relative to the working directory, the project root).
 * A user's waiting messages are handed over at that user's next login.
 */
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.friendship.TIMFriend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class IMService {
    private static final File SEED = new File("stubs/com/tencent/imsdk/service.json");

    /** A message waiting on the service, with the users it has not yet reached. */
    private static final class Waiting {
        final JsonObject msg;
        final Set<String> to = new LinkedHashSet<>();

        Waiting(JsonObject msg) {
            this.msg = msg;
        }
    }

    private static final List<Waiting> waiting = new ArrayList<>();
    private static boolean loaded;

    private IMService() {
    }

    static synchronized void load() {
        if (loaded || !SEED.isFile()) return;
        loaded = true;
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(SEED.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("IM service seed " + SEED, e);
        }
        TIMFriendshipManager friendship = TIMFriendshipManager.getInstance();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            friendship.profiles.put(a.get("id").getAsString(), new TIMUserProfile(a.get("id").getAsString(), a.get("nick").getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            TIMGroupManager.Group group = new TIMGroupManager.Group(g.get("id").getAsString());
            group.name = g.get("name").getAsString();
            for (JsonElement m : g.getAsJsonArray("members")) group.members.add(m.getAsString());
            TIMGroupManager.groups.put(group.id, group);
        }
        for (JsonElement e : seed.getAsJsonArray("friends")) {
            JsonObject f = e.getAsJsonObject();
            String a = f.getAsJsonArray("users").get(0).getAsString(), b = f.getAsJsonArray("users").get(1).getAsString();
            long time = f.get("time").getAsLong();
            friendship.friends.computeIfAbsent(a, k -> new ArrayList<>()).add(new TIMFriend(b, time));
            friendship.friends.computeIfAbsent(b, k -> new ArrayList<>()).add(new TIMFriend(a, time));
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            Waiting w = new Waiting(e.getAsJsonObject());
            if (w.msg.has("group")) {
                w.to.addAll(TIMGroupManager.groups.get(w.msg.get("group").getAsString()).members);
                w.to.remove(w.msg.get("from").getAsString());
            } else {
                w.to.add(w.msg.get("to").getAsString());
            }
            waiting.add(w);
        }
    }

    /** Puts the messages waiting for the login user into that user's conversations; returns them. */
    static synchronized List<TIMMessage> handOver(TIMManager manager, String user) {
        List<TIMMessage> list = new ArrayList<>();
        for (Waiting w : waiting) {
            if (!w.to.remove(user)) continue;
            boolean group = w.msg.has("group");
            TIMTextElem text = new TIMTextElem();
            text.setText(w.msg.get("text").getAsString());
            TIMMessage msg = new TIMMessage();
            msg.addElement(text);
            msg.sender = w.msg.get("from").getAsString();
            msg.timestamp = w.msg.get("time").getAsLong();
            manager.getConversation(group ? TIMConversationType.Group : TIMConversationType.C2C,
                    w.msg.get(group ? "group" : "from").getAsString()).receive(msg);
            list.add(msg);
        }
        return list;
    }
}
