/*
 * Starts the plugin. It makes sure a config.yml exists under plugins/SuperSticks, binds the ss
 * command and registers one listener per stick type, then has a second instance of each handler
 * add that stick's crafting recipe. After the recipes it checks the UpdatedConfig.x flag and
 * replaces the file with an empty one when the flag is not true. If Update.Enabled is set, it asks
 * the Updater whether a newer version exists and logs the answer. All stick behaviour lives in the
 * handler classes; this class only wires them to the server when the plugin is enabled.
 */
package com.gmail.DACPluginServer;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class SuperSticks extends JavaPlugin implements Listener
{
	public Utils u;
	private SSCmdExec cmd;
	private FlameStickHandler fsh;
	private SnowStickHandler ssh;
	private SwapStickHandler swh;
	private LightningStickHandler lsh;
	private TeleportStickHandler tsh;
	private TameStickHandler tash;
	private WoolStickHandler wsh;
	private CannonStickHandler csh;
	private SmeltStickHandler smsh;
	private EnchantStickHandler esh;
	private HidingStickHandler hsh;
	String vs = "";
    
    @Override
    public void onEnable()
    {
    	// The path is relative, so it resolves against the server's working directory rather than
    	// getDataFolder(). mkdirs creates any missing parents, and its false result for an
    	// existing folder is ignored.
    	File direct = new File("plugins/SuperSticks");
		direct.mkdirs();
		
		File config = new File(direct + "/config.yml");
		
		this.u = new Utils(this);
		
        this.cmd = new SSCmdExec(this);
        // getCommand finds ss only if the plugin description declares it.
        getCommand("ss").setExecutor(cmd);    

        //Set Listeners
        getServer().getPluginManager().registerEvents(new LightningStickHandler(this), this);
        // Each registration uses a new handler, so the cooldown maps that events read and write
        // belong to these instances, not to the handler fields assigned further down.
        getServer().getPluginManager().registerEvents(new FlameStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new SnowStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new SwapStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new TeleportStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new TameStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new WoolStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new CannonStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new SmeltStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new HidingStickHandler(this), this);
        getServer().getPluginManager().registerEvents(new EnchantStickHandler(this), this);
        
        // A missing file is created empty; if creation fails, the error is logged and enabling
        // continues.
        if(!config.exists())
        {
             getLogger().warning("config.yml not found! Generating...");
             try
             {
            	 config.createNewFile();
             }
             catch (IOException e)
             {
                  getLogger().severe("Unable to generate config.yml!");
             }
        }
        

        //Lightning Stick
    	SuperSticksConfigLoader.load(this);
    	// The handler fields created from here on, after the config loader call, only build
    	// recipes, and each reads its Uses settings through getConfig().
    	this.lsh = new LightningStickHandler(this);
    	this.lsh.lightningStick();

    	//Flame Stick
    	this.fsh = new FlameStickHandler(this);
    	this.fsh.flameStick();
    	
    	//Snow Stick
    	this.ssh = new SnowStickHandler(this);
        this.ssh.snowStick();
        
        //Swap Stick
        this.swh = new SwapStickHandler(this);
        this.swh.swapStick();
        
        //Teleport Stick
        this.tsh = new TeleportStickHandler(this);
        this.tsh.teleStick();
        
        //Tame Stick
        this.tash = new TameStickHandler(this);
        this.tash.tameStick();
        
        //Wool Stick
        this.wsh = new WoolStickHandler(this);
        this.wsh.woolStick();
        
        //Cannon Stick
        this.csh = new CannonStickHandler(this);
        this.csh.cannonStick();
        
        //Smelt Stick
        this.smsh = new SmeltStickHandler(this);
        this.smsh.smeltStick();
        
        // Hiding Stick
        this.hsh = new HidingStickHandler(this);
        this.hsh.hidingStick();
        
        // Enchant Stick
        this.esh = new EnchantStickHandler(this);
        this.esh.enchantStick();
        
        // Checked after every recipe is built, so replacing the file has no effect on this run's
        // sticks. getBoolean yields false for an absent key, so a missing flag also deletes the
        // file and recreates it empty.
        if(!this.getConfig().getBoolean("UpdatedConfig.x"))
        {
        	getLogger().warning("Outdated config.yml! Regenerating...");
        	config.delete();
        	
        	try 
        	{
				config.createNewFile();
			} 
        	catch (IOException e) 
        	{
				getLogger().severe("Unable to generate config.yml!");
			}
        }
        
        if(this.getConfig().getBoolean("Update.Enabled"))
        {
        	// Built with NO_DOWNLOAD; only an UPDATE_AVAILABLE result leads to a log line here.
        	Updater updater = new Updater(this, 62389, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
        	
        	if(updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE)
        	{
        		getLogger().info("A new version of SuperSticks is available! " + updater.getLatestName());
        	}
        }
        else
        {
        	getLogger().warning("Update checker disabled!");
        }
        
        getLogger().info("SuperSticks has been enabled!");
    }
    
    @Override
    public void onDisable()
    {
        getLogger().log(Level.WARNING, "SuperSticks has been disabled!");
    }
}
