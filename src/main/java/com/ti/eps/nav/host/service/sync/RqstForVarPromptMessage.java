/*
 * Carries a text prompt from the host to the device. Construction shortens long prompts, and write
 * emits the characters as single bytes. Parsing is not supported on this side.
 */
package com.ti.eps.nav.host.service.sync;

public class RqstForVarPromptMessage extends SyncMessage
{
    public static final int PROMPT_MAX_LENGTH = 100;

    private String prompt;

    public RqstForVarPromptMessage()
    {
        super();
    }

    /**
     * Creates a prompt message. Prompts longer than PROMPT_MAX_LENGTH are
     * cut to PROMPT_MAX_LENGTH - 1 characters.
     */
    public RqstForVarPromptMessage(String msg)
    {
        if (msg.length() > PROMPT_MAX_LENGTH)
            prompt = msg.substring(0, PROMPT_MAX_LENGTH - 1);
        else
            prompt = msg;
    }

    public String getPrompt()
    {
        return prompt;
    }

    public void parse(byte[] bytes, int offset)
    {
        throw new UnsupportedOperationException("this is not supported as the host need not know how to parse a " +
                                                "RQST_FOR_VAR_PROMPT");
    }

    public int write(byte[] bytes, int offset)
    {
        // Each char is cast to a byte, keeping only its low 8 bits. No terminator or length prefix
        // is written, so the caller must leave room for prompt.length() bytes.
        for (int i = 0; i < prompt.length(); i++)
        {
            bytes[offset + i] = (byte)prompt.charAt(i);
        }
        return prompt.length();
    }

    public String toString()
    {
        return "RqstForVarPromptMessage: " + prompt;
    }

}
