/**
 * Pane that builds a list of field definitions. Each definition is a FieldLink tagged with a type
 * code and, for array types, one to three lengths.
 */
public class Externalizer extends BasicPane implements DataConstants
  {
     /**
      * Type code used by the add dispatch. Cases 0 to 31 are handled: 0 to 7 take only a name, 8
      * to 15 one array length, 16 to 23 two, and 24 to 31 three.
      */
     int currentType;
     /**
      * Receives each FieldLink that passes its prompts; its items count limits further additions.
      */
     HyperLinkedList fieldList;
     /**
      * Holds the last name prompt shown; each prompt and each retry replaces it.
      */
     HyperStringPop stringPop;
     /**
      * Holds the last length prompt shown; multi-length types replace it once per dimension.
      */
     HyperNumberPop numberPop;

     /**
      * Dispatch that, when begun, prompts for one field of type currentType and stores it in
      * fieldList.
      */
     class ExternalizerAddGadgetDispatch extends Dispatch
       {
         @Override
         public boolean begin(HyperView tView)
           {
             boolean working = true;
             // A field is added only while the list holds fewer than 115 items; otherwise no
             // prompt is shown and update() is not called.
             if(fieldList.items < 115)
               {
                 FieldLink tFieldLink = null;
                 switch(currentType)
                   {
                     case 0:
                       // The FieldLink constructor argument matches the case label in every case,
                       // so a stored link carries the value currentType had when begin ran.
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink = new FieldLink(0);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       // The prompt repeats with a fresh pop while the name is null or empty.
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                           // In this case alone, re-prompting also ends when bit 0 of the pop's
                           // popFlags is set, and the name from that pop is kept.
                           if((stringPop.popFlags & 1) != 0)
                             break;
                         }
                       // Stores the link once the name loop has ended.
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 1:
                       tFieldLink  = new FieldLink(1);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 2:
                       tFieldLink  = new FieldLink(2);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new  HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 3:
                       tFieldLink  = new FieldLink(3);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new  HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 4:
                       tFieldLink  = new FieldLink(4);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 5:
                       tFieldLink  = new FieldLink(5);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 6:
                       tFieldLink  = new FieldLink(6);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 7:
                       tFieldLink  = new FieldLink(7);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 8:
                       tFieldLink = new FieldLink(8);
                       // Here the name prompt sits inside the loop, so it is shown only while name
                       // is null, and any non-null text ends the loop.
                       while(tFieldLink.name == null )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       // The length is asked only after the name is set, so an aborted entry still
                       // goes through the name prompt first.
                       numberPop = new HyperNumberPop(tView," Enter array length ", 25);
                       // Integer.parseInt throws NumberFormatException for text that is not a
                       // whole number. Nothing in this method catches it, so the method exits
                       // without storing the field and without calling update().
                       tFieldLink.arrayLength0 = Integer.parseInt(numberPop.getString[0].textStr);
                       // A length below 1 shows " Aborted " and skips dlStore through the else.
                       // There is no break inside the if; control reaches the break after the
                       // if/else.
                       if(tFieldLink.arrayLength0 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                         }
                       else
                         fieldList.dlStore(tFieldLink);
                       break;
                     case 9:
                       tFieldLink = new FieldLink(9);
                       while(tFieldLink.name == null )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       numberPop = new HyperNumberPop(tView," Enter array length ", 25);
                       tFieldLink.arrayLength0 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(tFieldLink.arrayLength0 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                         }
                       else
                         fieldList.dlStore(tFieldLink);
                       break;
                     case 10:
                       tFieldLink  = new FieldLink(10);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       // Locals declared in a case are in scope for the whole switch block, so
                       // each case needs its own variable name; reusing arrayNum0 in a later case
                       // would not compile.
                       int arrayNum0 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum0 = Integer.parseInt(numberPop.getString[0].textStr);
                       // A length below 1 leaves the switch through this break, so the link is
                       // dropped and arrayLength0 is never set. For example, 0 or -3 abort, while
                       // 1 and above are stored.
                       if(arrayNum0 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum0;
                       // Reached only when the length was 1 or more.
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 11:
                       tFieldLink  = new FieldLink(11);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum00 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum00 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum00 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum00;
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 12:
                       tFieldLink  = new FieldLink(12);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum1 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum1 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum1 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum1;
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 13:
                       tFieldLink  = new FieldLink(13);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum2 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum2 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum2 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum2;
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 14:
                       tFieldLink  = new FieldLink(14);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum3 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum3 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum3 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum3;
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 15:
                       tFieldLink  = new FieldLink(15);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum4 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum4 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum4 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum4;
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 16:
                       tFieldLink  = new FieldLink(16);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum6 = 0;
                       // Height is prompted before width and becomes arrayLength0; width becomes
                       // arrayLength1.
                       numberPop = new HyperNumberPop(tView, " Enter array height ", 25);
                       arrayNum6 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum7 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array width ", 25);
                       arrayNum7 = Integer.parseInt(numberPop.getString[0].textStr);
                       // The width entry decides whether to abort. Height 5 with width 8 stores
                       // arrayLength0 = 5 and arrayLength1 = 8, while width 0 stores nothing.
                       if(arrayNum7 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           // Lengths are copied into the link only after the check passes, so an
                           // aborted link never carries partial dimensions.
                           tFieldLink.arrayLength0 = arrayNum6;
                           tFieldLink.arrayLength1 = arrayNum7;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 17:
                       tFieldLink = new FieldLink(17);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum8 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum8 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum9 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum9 = Integer.parseInt(numberPop.getString[0].textStr);
                       // The second length entered decides the abort. For example, 6 then 2 gives
                       // arrayLength0 = 6 and arrayLength1 = 2.
                       if(arrayNum9 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum8;
                           tFieldLink.arrayLength1 = arrayNum9;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 18:
                       tFieldLink  = new FieldLink(18);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum10 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum10 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum11 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum11 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum11 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum10;
                           tFieldLink.arrayLength1 = arrayNum11;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 19:
                       tFieldLink  = new FieldLink(19);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum12 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum12 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum13 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum13 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum13 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum12;
                           tFieldLink.arrayLength1 = arrayNum13;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 20:
                       tFieldLink  = new FieldLink(20);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum14 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum14 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum15 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum15 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum15 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum14;
                           tFieldLink.arrayLength1 = arrayNum15;
                         }

                       fieldList.dlStore(tFieldLink);
                       break;
                     case 21:
                       tFieldLink  = new FieldLink(21);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum16 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum16 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum17 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum17 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum17 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum16;
                           tFieldLink.arrayLength1 = arrayNum17;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 22:
                       tFieldLink  = new FieldLink(22);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum18 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum18 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum19 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum19 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum19 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum18;
                           tFieldLink.arrayLength1 = arrayNum19;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 23:
                       tFieldLink  = new FieldLink(23);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum20 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum20 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum21 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum21 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum21 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum20;
                           tFieldLink.arrayLength1 = arrayNum21;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 24:
                       tFieldLink  = new FieldLink(24);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum22 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum22 = Integer.parseInt(numberPop.getString[0].textStr);
                        int arrayNum23 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum23 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum23 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           // A second length below 1 leaves the switch before the third prompt is
                           // shown, so nothing is stored and no lengths are written into the link.
                           break;
                         }
                       else
                         {
                           // The third length is asked only after the second has passed its check.
                           int arrayNum24 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum24 = Integer.parseInt(numberPop.getString[0].textStr);
                           if(arrayNum24 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               // This break leaves the whole switch, not just the else block, so
                               // dlStore below is skipped while update() after the switch still
                               // runs. Entering 4, 3, 0 aborts here after all three prompts.
                               // Entering 4, 0 aborts earlier, and the third length is never
                               // asked.
                               break;
                             }
                           else
                             {
                               // All three lengths are written together only after both later
                               // checks pass, so an aborted link carries none of them.
                               tFieldLink.arrayLength0 = arrayNum22;
                               tFieldLink.arrayLength1 = arrayNum23;
                               tFieldLink.arrayLength2 = arrayNum24;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 25:
                       tFieldLink  = new FieldLink(25);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum25 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum25 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum26 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum26 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum26 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum27 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum27 = Integer.parseInt(numberPop.getString[0].textStr);
                           if(arrayNum27 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum25;
                               tFieldLink.arrayLength1 = arrayNum26;
                               tFieldLink.arrayLength2 = arrayNum27;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 26:
                       tFieldLink  = new FieldLink(26);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum28 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum28 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum29 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum29 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum29 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum30 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum30 = Integer.parseInt(numberPop.getString[0].textStr);
                           if(arrayNum30 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum28;
                               tFieldLink.arrayLength1 = arrayNum29;
                               tFieldLink.arrayLength2 = arrayNum30;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 27:
                       tFieldLink  = new FieldLink(27);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum31 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum31 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum32 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum32 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum32 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum33 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum33 = Integer.parseInt(numberPop.getString[0].textStr);
                           if(arrayNum33 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum31;
                               tFieldLink.arrayLength1 = arrayNum32;
                               tFieldLink.arrayLength2 = arrayNum33;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 28:
                       tFieldLink  = new FieldLink(28);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum34 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum34 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum35 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum35 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum35 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum36 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum36 = Integer.parseInt(numberPop.getString[0].textStr);
                           if(arrayNum36 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum34;
                               tFieldLink.arrayLength1 = arrayNum35;
                               tFieldLink.arrayLength2 = arrayNum36;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 29:
                       tFieldLink  = new FieldLink(29);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum37 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum37 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum38 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum38 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum38 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum39 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum39 = Integer.parseInt(numberPop.getString[0].textStr);
                           if(arrayNum39 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum37;
                               tFieldLink.arrayLength1 = arrayNum38;
                               tFieldLink.arrayLength2 = arrayNum39;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 30:
                       tFieldLink  = new FieldLink(30);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum40 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum40 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum41 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum41 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum41 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum42 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum42 = Integer.parseInt(numberPop.getString[0].textStr);
                           if(arrayNum42 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum40;
                               tFieldLink.arrayLength1 = arrayNum41;
                               tFieldLink.arrayLength2 = arrayNum42;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     case 31:
                       tFieldLink  = new FieldLink(31);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum43 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum43 = Integer.parseInt(numberPop.getString[0].textStr);
                       int arrayNum44 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum44 = Integer.parseInt(numberPop.getString[0].textStr);
                       if(arrayNum44 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum45 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum45 = Integer.parseInt(numberPop.getString[0].textStr);
                           if(arrayNum45 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum43;
                               tFieldLink.arrayLength1 = arrayNum44;
                               tFieldLink.arrayLength2 = arrayNum45;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                   }
                 // Runs after every path through the switch that does not throw: a stored field,
                 // an aborted entry, or a currentType outside 0 to 31 that matches no case and
                 // adds nothing. The pane is refreshed whether or not a field was stored.
                 Externalizer.this.update();
               }
             else
               new HyperPop(" Maximum fields is 116");
             // working is never changed in this method, so begin returns true whenever it returns,
             // including when the list is full or the entry was aborted.
             return working;
           }
       }

   }
