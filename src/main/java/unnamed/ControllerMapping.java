/*
 * Builds the raw button codes and axis indices for one controller from its name, which
 * GamepadHelper uses to turn abstract inputs into device reads. Every field starts at -1, meaning
 * unassigned, and stays that way unless AppGame.getContextValue() returns 1. In that case a
 * default layout is set, and parts of it are overridden for names that match known substrings.
 * invertAxes tells readers to flip the sign of the vertical axes.
 */
package unnamed;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.mappings.Ouya;

public class ControllerMapping
{
    public int leftStickXAxis = -1;
    public int leftStickYAxis = -1;
    public int rightStickXAxis = -1;
    public int rightStickYAxis = -1;
    public int dpadHorizontalAxis  = -1;
    public int dpadVerticalAxis  = -1;
    public int buttonA  = -1;
    public int buttonB  = -1;
    public int buttonX = -1;
    public int buttonY = -1;
    public int dpadUpButton = -1;
    public int dpadDownButton = -1;
    public int rightTriggerAxis = -1;
    public int leftTriggerAxis = -1;
    public int dpadLeftButton = -1;
    public int dpadRightButton = -1;
    public int r1Button = -1;
    public boolean invertAxes = false;

    /**
     * A null name becomes empty, so no name check matches and the defaults stay; every check uses
     * the lowercased name.
     */
    public ControllerMapping(String controllerName)
    {
    	String name = controllerName == null ? "" : controllerName.toLowerCase();
    	
    	if (AppGame.getContextValue() == 1)
    	{
	        buttonA = Input.Keys.BUTTON_A;
	        buttonX = Input.Keys.BUTTON_X;
	        buttonY = Input.Keys.BUTTON_Y;
	        buttonB = Input.Keys.BUTTON_B;
	        leftStickXAxis = 0;
	        leftStickYAxis = 1;
	        rightStickXAxis = 11;
	        rightStickYAxis = 14;
	
	        dpadUpButton = Input.Keys.DPAD_UP;
	        dpadDownButton = Input.Keys.DPAD_DOWN;
	        dpadRightButton = Input.Keys.DPAD_RIGHT;
	        dpadLeftButton = Input.Keys.DPAD_LEFT;
	
	        dpadHorizontalAxis = 15;
	        dpadVerticalAxis = 16;
	        r1Button = Input.Keys.BUTTON_R1;
	
	        leftTriggerAxis = 4;
	        
	        // vertical axes are not inverted by default
	        invertAxes = false;
	
	        // The branches are tried in order, so a name matching here never reaches the later
	        // checks; other names in this family keep the defaults.
	        if (name.contains("xbox"))
	        {
	            if (name.contains("360 wireless receiver"))
	            {
	                // Xbox 360 wireless receiver
	                dpadHorizontalAxis = 6;
	                dpadVerticalAxis = 7;
	                rightStickXAxis = 4;
	                rightStickYAxis = 5;
	            }
	        }
	        else 
	        	if (name.contains("nvidia"))
		        {
		        	invertAxes = true;
		        	dpadHorizontalAxis = 8;
		        	dpadVerticalAxis = 9;
		        	
		        	// A version matching neither substring keeps right stick axes 11 and 14 but
		        	// still gets inversion and dpad axes 8 and 9.
		        	if (name.contains("v01.01"))
		            {
		        		rightStickXAxis = 4;
		                rightStickYAxis = 5;
		            }
		        	else
		        		if (name.contains("v01.03"))
				        {
			                rightStickXAxis = 2;
			                rightStickYAxis = 3;
			                
			                // right trigger is read from an axis instead of a button
			                r1Button = -1;
			                // With no r1 button code, GamepadHelper.isPressed falls back to this
			                // axis for r1.
			                rightTriggerAxis = 5;
                        }
		        }
		        else
		        {
		            // The literal is lowercased as well, so this is an exact, case-insensitive
		            // match on the whole name rather than a substring test.
		            if (name.equals("OUYA Game Controller".toLowerCase()))
		            {
		            	rightStickXAxis = 3;
		            	rightStickYAxis = 4;
		            	
		            	// different button indices when not running on OUYA hardware
		            	if (!Ouya.isRunningOnOuya())
		            	{
		                    buttonX = 97;
		                    buttonY = 98;
		                    buttonB = 99;
		                    dpadUpButton = 104;
		                    dpadDownButton = 105;
		                    dpadRightButton = 108;
		                    dpadLeftButton = 109;                	
		                    r1Button = 105;
		                    invertAxes = true;
		            	}
		            }
		        }
    	}
    }
}
