package com.app.model.protocol;

// The last message of a conversation, as the server embeds it in a user (User.last_chat).
public class LastChat {
}
