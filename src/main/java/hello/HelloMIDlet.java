package hello;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet that downloads tests from a server and lets the user take them.
 */
public class HelloMIDlet extends MIDlet implements CommandListener
{    
    private boolean midletPaused = false;

    private Command exitCommand;
    private Command exitCommand1;
    private Command backCommand1;
    private Command backCommand;
    private Command okCommand;
    private Command itemCommand;
    private Command backCommand2;
    private Command backCommand3;
    private Command backCommand4;
    private List list;
    private List listTests;
    private Form form;
    private StringItem Quest;
    private ChoiceGroup choiceGroup;
    private Form about;
    private StringItem stringItem;
    private Form Support;
    private StringItem stringItem1;
    private Form results;
    private StringItem stringItem2;
    private Image support1;
    private Image about1;
    private Image get;
    
    /**
     * Creates the MIDlet.
     */
    public HelloMIDlet() {
    }
   /**
    * State of the running test. All but Theme are reset when the result is shown.
    */
   int kol = 0;
   int Porog = 0;
   int curr = 0;
   int cout = 0;
   int number = 0;
   int numtru = 0;
   int numfls = 0;
   float nabrano = 0;
   String zvit="";
   String Theme = "";
     
   /**
    * One parsed question: its text, the answers, a flag per answer telling whether it is correct,
    * and its points.
    */
   class Question {
      String Qst;
      String[] otv;
      boolean[] tru;
      int bal;
      
      /**
       * Copies into the arrays made by the constructor, so otv and tru must be no longer than the
       * n given there, or arraycopy throws.
       */
      void setquestion( String Qst, String[] otv, boolean[] tru, int bal){
         this.Qst=Qst;
         System.arraycopy(otv,0,this.otv,0,otv.length);
         System.arraycopy(tru,0,this.tru,0,tru.length);
         this.bal=bal;
      }

      /**
       * One field per line: question, answers, flags, then bal.
       */
      public String toString(){
         String ret=Qst+"\n";
         for (int i=0;i<otv.length;i++){
            ret += otv[i]+"\n";
         }
         for (int i=0;i<tru.length;i++){
            ret+=tru[i]+"\n";
         }
         ret += bal;
         return ret;
      }
      
      Question ( int n ){
         otv = new String[n];
         tru = new boolean[n];
      }   
   }
   /**
    * One flag per entry of listTests, in the same order; see listTestsAction.
    */
   boolean[] menu;
   /**
    * Built up by appending the names of the selected entries.
    */
   String request="";
      
    /**
     * Initilizes the application.
     * It is called only once when the MIDlet is started. The method is called before the <code>startMIDlet</code> method.
     */
    private void initialize()
    {
    }
    
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet()
    {
        switchDisplayable(null, getList());
    }
    
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet()
    {
    }
    
    /**
     * Switches a current displayable in a display. The <code>display</code> instance is taken from <code>getDisplay</code> method. This method is used by all actions in the design for switching displayable.
     * @param alert the Alert which is temporarily set to the display; if <code>null</code>, then <code>nextDisplayable</code> is set immediately
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable)
    {
        Display display = getDisplay();
        
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        }else {
            display.setCurrent(alert, nextDisplayable);
        }
    }
    
    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable)
    {
        // Dispatches by screen, then by command instance. Each screen has its own Back command,
        // compared by identity.
        if (displayable == Support) {
            if (command == backCommand2) {
                switchDisplayable(null, getList());
            }
        } else if (displayable == about) {
            if (command == backCommand3) {
                switchDisplayable(null, getList());
            }
        } else if (displayable == form) {
            if (command == backCommand) {
                // Back returns to the list, and the running test is cleared as the results path
                // clears it; listTestsAction cuts request back to the list's folder.
                kol = Porog = curr = cout = number = numtru = numfls = 0;
                nabrano = 0;
                zvit = "";
                switchDisplayable(null, getListTests());
            } else if (command == okCommand) {
                int koltru=0;
               for (int i=0;i<Questions[curr].tru.length;i++){
                  if ( Questions[curr].tru[i] )koltru++;
               }
            // Integer division happens before widening to float, so bal 5 with 2 true options
            // gives 2.0. A question with no true option divides by 1.
            float percent = Questions[curr].bal/Math.max(koltru, 1);
            float ocenka=0;
            String tmp="";
            // All-or-nothing scoring. Any option whose selection differs from tru resets the mark
            // to 0 and stops. Full bal is given only when the ticked set equals the true set. For
            // example, with true {1,3}, ticking only {1} scores 0.
            for (int i=0;i<Questions[curr].otv.length;i++){
               if ( getChoiceGroup().isSelected(i) && Questions[curr].tru[i] ){
                  ocenka=Questions[curr].bal;
               }
               if ( ( getChoiceGroup().isSelected(i) && !Questions[curr].tru[i] ) || ( !getChoiceGroup().isSelected(i) && Questions[curr].tru[i] ) ) {
                  ocenka=0;
                  break;
               }  
            }
            
            nabrano=nabrano+ocenka;
            // Right or wrong is judged from the mark, so a question with Ball 0 is counted wrong
            // even when answered exactly.
            if (ocenka==0){
               tmp="неверно";
               numfls++;
            }
            else {
               tmp="верно";
               numtru++;
            }
 
            // Question numbers in zvit come from cout, so they count in the order shown, not the
            // order in the file.
            zvit=zvit+"Вопрос "+cout+" = "+tmp+" ["+(int)ocenka+"]\n";

               // cout is the number of questions shown so far. The test ends once it reaches
               // number, or when no question is left to show.
               if ( cout<number && kol>1) {
                  // drop the answered question and pick the next one at random
                  Question[] tmparr=Questions;
                  // Removes the answered question so it cannot come up again. For example, kol 5
                  // and curr 2 copy entries 0..1, then 3..4 into 2..3, leaving kol 4.
                  Questions = new Question[kol-1];
                  System.arraycopy(tmparr,0,Questions,0,curr);
                  System.arraycopy(tmparr,curr+1, Questions,curr,kol-curr-1);
                  kol--;
                  Random num = new Random();
                  num.setSeed(System.currentTimeMillis());
                  int f=num.nextInt();
                  // Picks the next question index in 0..kol-1.
                  curr = Math.abs(f)%kol;
                  cout++;
                  getQuest().setText(Questions[curr].Qst);
                  getChoiceGroup().deleteAll();
                  for (int i=0; i<Questions[curr].otv.length;i++){
                     getChoiceGroup().append(Questions[curr].otv[i],null);
                  }
                  return;
               }

            String result = "";
            // Whole-number percentage of right answers compared with Porog; equal passes. For
            // example, 7 right of 10 gives 70, which passes a Porog of 70. cout is at least 1 here
            // because the first question already incremented it.
            if ( ( numtru*100  ) / cout < Porog ) result = "НЕЗАЧТЕНО!";
            else result = "ЗАЧТЕНО!";
            
            zvit=zvit+"Количество вопросов = "+cout+"\n";
            zvit=zvit+"Верные ответы = "+numtru+"\n"; 
            zvit=zvit+"Неверные ответы = "+numfls+"\n";
            zvit=zvit+"Количество баллов = "+(int)nabrano+"\n";
            zvit=zvit+"Порог зачета = "+Porog+"%"+"\n";
            zvit=zvit+"Баллы в процентах = "+( numtru*100 ) / cout+"%"+"\n";
            zvit=zvit+"РЕЗУЛЬТАТ: "+ result;
                      
            getStringItem2().setText(zvit);
            // Clears the running test so the next one starts from zero. Theme is left as is and is
            // replaced only if the next file has a Theme line.
            kol = 0;
            Porog = 0;
            curr = 0;
            cout = 0;
            number = 0;
            nabrano = 0;
            zvit="";
            numtru=0;
            numfls=0;
            switchDisplayable(null, getResults());
            }
        } else if (displayable == list) {
            if (command == List.SELECT_COMMAND) {
                listAction();
            } else if (command == exitCommand1) {
                exitMIDlet();
            }
        } else if (displayable == listTests) {
            if (command == List.SELECT_COMMAND) {
                listTestsAction();
            } else if (command == backCommand1) {
                switchDisplayable(null, getList());
            }
        } else if (displayable == results) {
            if (command == backCommand4) {
                switchDisplayable(null, getList());
            }
        }
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand()
    {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }
    
    /**
     * Returns an initiliazed instance of list component.
     * @return the initialized component instance
     */
    public List getList()
    {
        if (list == null) {
            list = new List("Mobile Tester", Choice.IMPLICIT);
            list.append("Cписок тестов", getGet());
            list.append("О проекте", getAbout1());
            list.append("Поддержка", getSupport1());
            list.addCommand(getExitCommand1());
            list.setCommandListener(this);
            // The flag array must have exactly one entry per element, three here, or List throws
            // IllegalArgumentException.
            list.setSelectedFlags(new boolean[] {false, false, false});
        }
        return list;
    }
    
    /**
     * Performs an action assigned to the selected list element in the list component.
     */
    public void listAction()
    {
        // Items are told apart by their text, so these literals must match the ones appended in
        // getList character for character.
        String __selectedString = getList().getString(getList().getSelectedIndex());
        if (__selectedString != null) {
            if (__selectedString.equals("Cписок тестов")) {
               try
                {
                    // The download runs on its own thread so that blocking network I/O does not
                    // hold up the command callback.
                    new Thread(new Runnable() {
                    public void run()
                    {
                       try{       
                       request = "http://mobiletester.example/tests/";

       HttpConnection c = null;
         InputStream is = null;
         StringBuffer sb=new StringBuffer();
         try{
             // The third argument asks for timeout exceptions instead of blocking forever.
             c = (HttpConnection)Connector.open(request,Connector.READ_WRITE,true);
             c.setRequestMethod(HttpConnection.GET);
             is = c.openInputStream();
             int ch=0;
             while(ch!=-1){
                ch = is.read();
                sb.append((char) ch);
                }
         }catch (IOException x){
             x.printStackTrace();
         }finally{
             try{
                 // If the connection could not be opened, is is null. The NullPointerException
                 // here falls to the outer catch and is ignored, so the list is not shown.
                 is.close();
                 c.close();
                                           
                 // skip the first links of the directory listing
                 int index=0;
                 int index_end=0;
                 // Skips the first five links of the listing. index ends one past the fifth match.
                 // With fewer than five links, indexOf returns -1, the increment gives 0, and the
                 // search starts over from the beginning.
                 for ( int i=0;i<5;i++ ){
                    index = sb.toString().indexOf("a href=\"",index);
                    ++index;
                 }
                 getListTests().deleteAll();
                 int index1 = index;
                 int num=0;
                 // Counts the remaining links to size menu. menu[k] must line up with entry k of
                 // listTests.
                 while(sb.toString().indexOf("a href=\"",index1)!=-1 ){
                    index1 = sb.toString().indexOf("a href=\"",index1);
                    ++index1;
                    num++;
                 }

                 menu = new boolean[num];
                 num=0;

                 while (sb.toString().indexOf("a href=\"",index)>0){
                    index = sb.toString().indexOf("a href=\"",index);
                    index_end = sb.toString().indexOf("\">",index);
                    // 8 is the length of the a href=" prefix; the name runs up to the closing ">.
                    String text =sb.toString().substring(index+8,index_end);
                    // Names containing ".mt" after their first char become tests (menu false) with
                    // the extension cut. Other names are taken as folders and lose their last
                    // char. For example, "algebra.mt" becomes "algebra" and "math/" becomes
                    // "math".
                    if ( text.indexOf(".mt")>0){ 
                       menu[num] = false; 
                       index1 = text.indexOf(".mt");
                       text = text.substring(0,index1);
                    }
                    else {
                       menu[num] = true; 
                       text = text.substring(0,text.length()-1);
                    }
                    getListTests().append(text,null);
                    ++index;
                    num++;
                 }
                 switchDisplayable(null, getListTests());
             }catch (IOException x){
                 x.printStackTrace();
             }
         }
    } catch (Exception e) {}
                        }

                        public Command getExitCommand()
                        {
                            if (exitCommand == null)
                            {
                                exitCommand = new Command("Back", Command.EXIT, 0);
                            }
                            return exitCommand;
                        }

                        public void start()
                        {
                           Thread thread = new Thread( this );
                           try
                           {
                               thread.start();
                               System.out.println( "Thread Start..." );
                            }
                           catch( Exception error )
                           {
                           }
                        }
                    }).start();
                } catch (Exception e) {
                    System.out.println(e.toString());
           }
        } else if (__selectedString.equals("О проекте")) {
                switchDisplayable(null, getAbout());
            } else if (__selectedString.equals("Поддержка")) {
                switchDisplayable(null, getSupport());
            }
        }
    }

    /**
     * Returns an initiliazed instance of exitCommand1 component.
     * @return the initialized component instance
     */
    public Command getExitCommand1()
    {
        if (exitCommand1 == null) {
            exitCommand1 = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand1;
    }

    /**
     * Returns an initiliazed instance of backCommand component.
     * @return the initialized component instance
     */
    public Command getBackCommand()
    {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        return backCommand;
    }

    /**
     * Returns an initiliazed instance of backCommand1 component.
     * @return the initialized component instance
     */
    public Command getBackCommand1()
    {
        if (backCommand1 == null) {
            backCommand1 = new Command("Back", Command.BACK, 0);
        }
        return backCommand1;
    }

    /**
     * Returns an initiliazed instance of listTests component.
     * @return the initialized component instance
     */
    public List getListTests()
    {
        if (listTests == null) {
            listTests = new List("Tests", Choice.IMPLICIT);
            listTests.addCommand(getBackCommand1());
            listTests.setCommandListener(this);
        }
        return listTests;
    }

    private Question [] Questions;

    /**
     * Opens the selected entry of the tests list: a test file is downloaded and started,
     * a folder is downloaded and listed.
     */
    public void listTestsAction()
    {
        String __selectedString = getListTests().getString(getListTests().getSelectedIndex());
        // request accumulates the path: it is cut back to the folder the list shows, which drops a
        // test name left by a failed download, then the selected label is added, then ".mt" for a
        // test or "/" for a folder. For example, base + "math/" + "algebra.mt".
        request = request.substring(0, request.lastIndexOf('/') + 1);
        request = request + getListTests().getString(getListTests().getSelectedIndex());
        // menu[k] false marks a test file; true marks a folder.
        if ( menu[getListTests().getSelectedIndex()]==false){
          
          try{
            request = request +".mt";
            new Thread(new Runnable() {
               public void run()
                    {
                       try{
             
         HttpConnection c = null;
         InputStream is = null;
         StringBuffer sb=new StringBuffer();
         try{
             c = (HttpConnection)Connector.open(request,Connector.READ_WRITE,true);
             c.setRequestMethod(HttpConnection.GET);             
             is = c.openInputStream();
             int ch=0;
             
             // decode the UTF-8 stream by hand
             while(ch!=-1){
                ch = is.read();
                int decoded = ch;
               // At end of stream ch is -1, whose bits all pass this lead-byte test. The next read
               // also returns -1, which is below 0x80, so this loop always ends through the
               // IOException below and its catch, not through the while condition; the end marker
               // is never appended.
               if ((decoded | 0xC0) == decoded)
               {
                   final int b = is.read();
                   if (b == 0xFF)
                   {
                       decoded = -1;
                   }
                   else
                   {
                   if (b < 0x80)
                   {
                       throw new IOException("Bad UTF-8 Encoding encountered");
                   }
                   if ((decoded | 0xE0) == decoded)
                   {
                        final int c2 = is.read();
                      if (c2 == 0xFF)
                      {
                          decoded = -1;
                      }
                      else if (c2 < 0x80)
                      {
                          throw new IOException("Bad UTF-8 Encoding encountered");
                      }
                      else
                      {
                          // Three-byte sequence 1110xxxx 10yyyyyy 10zzzzzz. For example, E2 82 AC
                          // gives (0x2<<12)|(0x02<<6)|0x2C = 0x20AC.
                          decoded = ((ch & 0x0F) << 12) | ((b & 0x3F) << 6) | (c2 & 0x3F);
                      }
                   }
                   else
                   {
                      // Two-byte sequence 110xxxxx 10yyyyyy. For example, D0 9F gives
                      // (0x10<<6)|0x1F = 0x41F. Single bytes below 0xC0 fall through unchanged as
                      // one char.
                      decoded = ((ch & 0x1F) << 6) | (b & 0x3F);
                   }     
                   }
               }
                 sb.append((char) decoded);
                
                }
         }catch (IOException x){
             x.printStackTrace();
         }finally{
             try{
                 is.close();
                 c.close();
                  String out="";
            // A line break after the last line is dropped, so it makes no empty line.
            if (sb.toString().endsWith("\r\n")) sb.setLength(sb.length() - 2);
            int index=0;
            int index_end=0;
            int i=0;
            String[] arrlines = new String[i+1];
            // Splits on CRLF. index is set to index_end+1, so every line after the first begins
            // with the '\n' of the previous break. The keys are found with indexOf, so that
            // leading char does no harm.
            while(sb.toString().indexOf("\r\n",index)>0)
            {
               index_end = sb.toString().indexOf("\r\n",index);
               
               arrlines[i] = sb.toString().substring(index,index_end);
               index=index_end+1;
                  
               String[] tmparr=arrlines;
               arrlines = new String[i+2];
               System.arraycopy(tmparr,0,arrlines,0,i+1);
               i++;
            }
            // The last line runs from just after the final '\r' to the end. With no CRLF at all,
            // index_end is still 0 and this is the whole text minus its first char.
            arrlines[i] = sb.toString().substring(index_end+1,sb.toString().length());
            //сам тест
            i=0;
            // Header lines are optional but only recognised in this order: [Questions], Number,
            // Porog, Theme. Each value is the text after the first '='. A non-numeric Number or
            // Porog throws NumberFormatException, which ends the parse in the catch below.
            if (arrlines[i].indexOf("[Questions]")!=-1) i++;
               if (arrlines[i].indexOf("Number")!=-1){
                  index = arrlines[i].indexOf('=');
                  number = Integer.parseInt(arrlines[i].substring(index+1,arrlines[i].length()));
                  i++;
               }
               if (arrlines[i].indexOf("Porog")!=-1){
                  index = arrlines[i].indexOf('=');
                  Porog = Integer.parseInt(arrlines[i].substring(index+1,arrlines[i].length()));
                  i++;
               } 
               if (arrlines[i].indexOf("Theme")!=-1){
                  index = arrlines[i].indexOf('=');
                  Theme = arrlines[i].substring(index+1,arrlines[i].length());
                  i++;
               }
            // zvit starts with the theme header; per-question lines and totals are appended after
            // it.
            zvit=zvit+"\nтестирования по тесту: "+Theme+"\n";
            //вопросы
            kol=0;
            Questions = new Question[kol];
            // Each question block is one skipped line followed by Vopros, TrueOtvet, Ball and
            // Otvety lines in that order. The file must end right after the last block, or after
            // one line break: any other extra line makes i++ index past arrlines, and the whole
            // parse drops into the catch, so the form is never shown.
            while (i<arrlines.length){
               i++;
               kol++; 
               Question [] tmparr = Questions;
               Questions = new Question[kol];
               System.arraycopy(tmparr,0,Questions,0,kol-1);             
               //параметры каждого вопроса
               String Qst="";
               int bal=0;
               String truotv="";
               String otvets="";
               if (arrlines[i].indexOf("Vopros")!=-1){
                  index = arrlines[i].indexOf('=');
                  Qst = arrlines[i].substring(index+1,arrlines[i].length());
                  i++;
               }
               if (arrlines[i].indexOf("TrueOtvet")!=-1){
                  index = arrlines[i].indexOf('=');
                  truotv = arrlines[i].substring(index+1,arrlines[i].length());
                  i++;
               }
               if (arrlines[i].indexOf("Ball")!=-1){
                  index = arrlines[i].indexOf('=');
                  bal = Integer.parseInt(arrlines[i].substring(index+1,arrlines[i].length()));
                  i++;
               }
               if (arrlines[i].indexOf("Otvety")!=-1){
                  index = arrlines[i].indexOf('=');
                  otvets = arrlines[i].substring(index+1,arrlines[i].length());
                  i++;
               }
               String[] otv;
               boolean[] tru;
               
               index=0;
               int numotv=0;
               int numTotv=0;
               // Otvety lists answers each ended by '#'. For example, "a#b#c#" gives 3 answers;
               // any text after the last '#' is dropped.
               while(otvets.indexOf('#',index)!=-1 ){
                  index = otvets.indexOf('#',index);
                  ++index;
                  numotv++;
               }
               otv = new String[numotv];
               tru = new boolean[numotv];
               index=0;
               int j=0;
               while(j<numotv) {
                  index_end = otvets.indexOf('#',index);
                  otv[j]=otvets.substring(index,index_end);
                  index = index_end+1;
                  j++;

               }
               index=0;
               // TrueOtvet lists 1-based answer numbers each ended by ','. For example, "1,3,"
               // marks tru[0] and tru[2]. A number above the answer count throws
               // ArrayIndexOutOfBoundsException.
               while(truotv.indexOf(',',index)!=-1 ){
                  index = truotv.indexOf(',',index);
                  ++index;
                  numTotv++;
               }
               tru = new boolean[numotv];
               j=0;
               index=0;
               while(j<numTotv) {
                  index_end = truotv.indexOf(',',index);
                  tru[Integer.parseInt(truotv.substring(index,index_end))-1]=true;
                  index = index_end+1;
                  j++;
               }    
               // Arrays are sized to the answer count before setquestion copies into them.
               Questions[kol-1]=new Question(numotv);
               Questions[kol-1].setquestion(Qst,otv,tru,bal);
            }
            
            // Chooses the first question at random. A file with no question blocks leaves kol 0
            // and this modulo throws.
            Random num = new Random();
            num.setSeed(System.currentTimeMillis());
            int f=num.nextInt();
            curr = Math.abs(f)%kol;
            // Makes the first question number 1 in zvit.
            cout++;
            getQuest().setText(Questions[curr].Qst);
            getChoiceGroup().deleteAll();
            for (i=0; i<Questions[curr].otv.length;i++){
               getChoiceGroup().append(Questions[curr].otv[i],null);
            }
                switchDisplayable(null, getForm());
             }catch (Exception x){
                 x.printStackTrace();
             }
         }
        }
                        catch( Exception error ){
                        }
                    }//run
                    }).start();
                } catch (Exception e) {
                    System.out.println(e.toString());
           } 
        }
        else {
           // A folder is fetched and parsed the same way as the top-level listing, replacing the
           // entries of listTests.
           request = request+"/";
           try{
            new Thread(new Runnable() {
               public void run()
                    {
                       try{       
       HttpConnection c = null;
         InputStream is = null;
         StringBuffer sb=new StringBuffer();
         try{
             c = (HttpConnection)Connector.open(request,Connector.READ_WRITE,true);
             c.setRequestMethod(HttpConnection.GET);
             is = c.openInputStream();
             int ch=0;
             while(ch!=-1){
                ch = is.read();
                sb.append((char) ch);
                }
         }catch (IOException x){
             x.printStackTrace();
         }finally{
             try{
                 is.close();
                 c.close();
                                           
                 // skip the first links of the directory listing
                 int index=0;
                 int index_end=0;
                 for ( int i=0;i<5;i++ ){
                    index = sb.toString().indexOf("a href=\"",index);
                    ++index;
                 }
                 getListTests().deleteAll();
                 int index1 = index;
                 int num=0;
                 while(sb.toString().indexOf("a href=\"",index1)!=-1 ){
                    index1 = sb.toString().indexOf("a href=\"",index1);
                    ++index1;
                    num++;
                 }

                 menu = new boolean[num];
                 num=0;

                 while (sb.toString().indexOf("a href=\"",index)>0){
                    index = sb.toString().indexOf("a href=\"",index);
                    index_end = sb.toString().indexOf("\">",index);
                    String text =sb.toString().substring(index+8,index_end);
                    if ( text.indexOf(".mt")>0){ 
                       menu[num] = false; 
                       index1 = text.indexOf(".mt");
                       text = text.substring(0,index1);
                    }
                    else {
                       menu[num] = true; 
                       text = text.substring(0,text.length()-1);
                    }
                    getListTests().append(text,null);
                    ++index;
                    num++;
                 }
                 switchDisplayable(null, getListTests());
             }catch (IOException x){
                 x.printStackTrace();
             }
         }
    } catch (Exception e) {
       // A failed download leaves the list as it was, so request goes back to that list's folder.
       request = request.substring(0, request.lastIndexOf('/', request.length() - 2) + 1);
    }
                        }

                        public Command getExitCommand()
                        {
                            if (exitCommand == null)
                            {
                                exitCommand = new Command("Back", Command.EXIT, 0);
                            }
                            return exitCommand;
                        }

                        public void start()
                        {
                           Thread thread = new Thread( this );
                           try
                           {
                               thread.start();
                               System.out.println( "Thread Start..." );
                            }
                           catch( Exception error )
                           {
                           }
                        }
                    }).start();
                } catch (Exception e) {
                    System.out.println(e.toString());
           }
        }
    }

    /**
     * Returns an initiliazed instance of form component.
     * @return the initialized component instance
     */
    public Form getForm()
    {
        if (form == null) {
            // The same two items serve every question; their contents are replaced before each one
            // is shown.
            form = new Form("Test", new Item[]{getQuest(), getChoiceGroup()});
            form.addCommand(getBackCommand());
            form.addCommand(getOkCommand());
            form.setCommandListener(this);
        }
        return form;
    }

    /**
     * Returns an initiliazed instance of Quest component.
     * @return the initialized component instance
     */
    public StringItem getQuest()
    {
        if (Quest == null) {
            Quest = new StringItem("", null);
        }
        return Quest;
    }

    /**
     * Returns an initiliazed instance of choiceGroup component.
     * @return the initialized component instance
     */
    public ChoiceGroup getChoiceGroup()
    {
        if (choiceGroup == null) {
            // MULTIPLE lets several answers be ticked. Index i matches otv[i] because answers are
            // appended in that order.
            choiceGroup = new ChoiceGroup("Выберите ответ", Choice.MULTIPLE);
        }
        return choiceGroup;
    }

    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command getOkCommand()
    {
        if (okCommand == null) {
            okCommand = new Command("Ok", Command.OK, 0);
        }
        return okCommand;
    }

    /**
     * Returns an initiliazed instance of about1 component.
     * @return the initialized component instance
     */
    public Image getAbout1()
    {
        if (about1 == null) {
            try {
                // If the resource is missing, this stays null and the list entry is shown without
                // an icon.
                about1 = Image.createImage("/about.gif");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return about1;
    }

    /**
     * Returns an initiliazed instance of support1 component.
     * @return the initialized component instance
     */
    public Image getSupport1()
    {
        if (support1 == null) {
            try {
                support1 = Image.createImage("/help.gif");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return support1;
    }

    /**
     * Returns an initiliazed instance of itemCommand component.
     * @return the initialized component instance
     */
    public Command getItemCommand()
    {
        if (itemCommand == null) {
            itemCommand = new Command("Item", Command.ITEM, 0);
        }
        return itemCommand;
    }

    /**
     * Returns an initiliazed instance of about component.
     * @return the initialized component instance
     */
    public Form getAbout()
    {
        if (about == null) {
            about = new Form("About", new Item[] { getStringItem() });
            about.addCommand(getBackCommand3());
            about.setCommandListener(this);
        }
        return about;
    }

    /**
     * Returns an initiliazed instance of stringItem component.
     * @return the initialized component instance
     */
    public StringItem getStringItem()
    {
        if (stringItem == null) {
            stringItem = new StringItem("О проекте","\nMobile Tester - это бесплатный сервис, позволяющий сдавать тесты в режиме ONLINE.\n\nДля сдачи теста необходимо:\n1) Убедиться в наличии соединения с интернетом на вашем мобильном телефоне\n2) Скачать клиентское приложение Mobile Tester\n3) Выбрать понравившейся вам тест из списка доступных\nПройти тестирование и просмотреть свой результат\n\nMobileTester прост в освоении, бесплатен, имеет небольшой размер. Для сдачи теста не требуется проходить регистрацию на сайте.\n\nАвторы проекта: Иван Петров и Пётр Иванов");
        }
        return stringItem;
    }

    /**
     * Returns an initiliazed instance of Support component.
     * @return the initialized component instance
     */
    public Form getSupport()
    {
        if (Support == null) {
            Support = new Form("Support", new Item[] { getStringItem1() });
            Support.addCommand(getBackCommand2());
            Support.setCommandListener(this);
        }
        return Support;
    }

    /**
     * Returns an initiliazed instance of stringItem1 component.
     * @return the initialized component instance
     */
    public StringItem getStringItem1()
    {
        if (stringItem1 == null) {
            stringItem1 = new StringItem("Служба поддержки клиентов", "\nEmail: info@mobiletester.example \n\nПоддержка по ICQ: \n1000001 - разработчик\n1000002 - консультант\n\nПоддержка по телефону: \n+38(000)000-00-01\n+38(000)000-00-02\n\nПожелания и предложения Вы можете оставить на нашем автоответчике: +38(000)000-00-03\nЕсли у вас есть какие либо пожелания или предложения, свяжитесь с нами одним из способов перечисленных выше. Мы всегда будем рады услышать от вас комментарии и предложения, помочь разрешить вам ту или иную проблему.");
        }
        return stringItem1;
    }

    /**
     * Returns an initiliazed instance of backCommand2 component.
     * @return the initialized component instance
     */
    public Command getBackCommand2()
    {
        if (backCommand2 == null) {
            backCommand2 = new Command("Back", Command.BACK, 0);
        }
        return backCommand2;
    }

    /**
     * Returns an initiliazed instance of backCommand3 component.
     * @return the initialized component instance
     */
    public Command getBackCommand3()
    {
        if (backCommand3 == null) {
            backCommand3 = new Command("Back", Command.BACK, 0);
        }
        return backCommand3;
    }

    /**
     * Returns an initiliazed instance of backCommand4 component.
     * @return the initialized component instance
     */
    public Command getBackCommand4()
    {
        if (backCommand4 == null) {
            backCommand4 = new Command("Back", Command.BACK, 0);
        }
        return backCommand4;
    }

    /**
     * Returns an initiliazed instance of results component.
     * @return the initialized component instance
     */
    public Form getResults()
    {
        if (results == null) {
            results = new Form("Results", new Item[] { getStringItem2() });
            results.addCommand(getBackCommand4());
            results.setCommandListener(this);
        }
        return results;
    }

    /**
     * Returns an initiliazed instance of stringItem2 component.
     * @return the initialized component instance
     */
    public StringItem getStringItem2()
    {
        if (stringItem2 == null) {
            stringItem2 = new StringItem("Результаты", null);
        }
        return stringItem2;
    }

    /**
     * Returns an initiliazed instance of get component.
     * @return the initialized component instance
     */
    public Image getGet()
    {
        if (get == null) {
            try {
                get = Image.createImage("/documents.gif");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return get;
    }

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay ()
    {
        return Display.getDisplay(this);
    }
    
    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        switchDisplayable (null, null);
        destroyApp(true);
        notifyDestroyed();
    }
    
    /**
     * Called when MIDlet is started.
     * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp()
    {
        // initialize and startMIDlet run only on the first start; a start after pauseApp only
        // resumes.
        if (midletPaused) {
            resumeMIDlet ();
        } else {
            initialize ();
            startMIDlet ();
        }
        midletPaused = false;
    }
    
    /**
     * Called when MIDlet is paused.
     */
    public void pauseApp()
    {
        midletPaused = true;
    }
    
    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet is requested to unconditionally terminate; otherwise it is up to the MIDlet to decide whether to perform a save operation
     */
    public void destroyApp(boolean unconditional)
    {
    }
}
