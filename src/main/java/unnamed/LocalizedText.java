package unnamed;

/**
 * Never throws: returns an empty string when resources are not created yet or when the lookup or
 * formatting fails.
 */
public class LocalizedText {
    public static String getText(String key){
        if(!ResourceManager.isInstanceCreated()){
            return "";
        }
        String data  = "";
        try{
           data = ResourceManager.getInstance().getTexts().get(key);
        }catch (Exception e){
         // texts unavailable, fall back to an empty string
        }
        return data;
    }
   public static String formatText(String key, Object ... args){
       if(!ResourceManager.isInstanceCreated()){
           return "";
       }
       String data  = "";
       try{
           data  =  ResourceManager.getInstance().getTexts().format(key, args);
       }catch (Exception e){
           // texts unavailable, fall back to an empty string
       }

       return data;
   }
}
