package uk.co.valroro.activity.startup

/** Which sign-in the user chose: it decides where the avatar comes from. */
enum class CredentialsMode { email, facebook, gmail }
