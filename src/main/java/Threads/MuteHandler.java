/*
 * Holds the plugin Core in a shared static field.
 */
package Threads;

import Main.Core;

public class MuteHandler
{
    public static Core core;
    
    public MuteHandler(Core core)
    {
        MuteHandler.core = core;
    }
    
}
