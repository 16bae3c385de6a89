package com.nortaza.dailyfantasyshared;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts failed-lineup reasons. It can hold child managers for stacks, where child i is reported
 * as stack #i+1.
 */
public class LineupErrorManager {

    private HashMap<LineupGenErrorEnum,Integer> lineupGenErrorCounter;

    private List<LineupErrorManager> stackErrorManagers;


    public LineupErrorManager(){
        lineupGenErrorCounter = new HashMap<LineupGenErrorEnum, Integer>();

        stackErrorManagers = new ArrayList<>();

    }

    public  void clearErrors(){
        lineupGenErrorCounter.clear();

        // Only the list of children is cleared. Each child's own counts are left as they are.
        stackErrorManagers.clear();
    }

    public void addStackManager(LineupErrorManager errorManager){
        stackErrorManagers.add(errorManager);

    }

    public void showLogs(){
        for (Map.Entry<LineupGenErrorEnum, Integer> entry : lineupGenErrorCounter.entrySet()) {
            LineupGenErrorEnum key = entry.getKey();

            // These two reasons are left out of the log only. They are still counted and reported.
            if(key == LineupGenErrorEnum.DifferentGamesRequired || key == LineupGenErrorEnum.NotStarting){
                continue;
            }

            Integer value = entry.getValue();
            Log.d("LineupGenerator Feedback", String.format("Errors Key=" + key + ", Value=" +value));

        }
    }

    public void addValueToErrorCounter(LineupGenErrorEnum errorOption){
        // None is never counted. If every attempt returned None, both report methods return null.
        if(errorOption != LineupGenErrorEnum.None) {

            if (lineupGenErrorCounter.containsKey(errorOption)) {
                lineupGenErrorCounter.put(errorOption, lineupGenErrorCounter.get(errorOption) + 1);

            } else {
                lineupGenErrorCounter.put(errorOption, 1);
            }
        }
    }

    public String getMostCommonReasonsForSkip(boolean forShowNoResults)
    {

        List<Map.Entry<LineupGenErrorEnum,Integer>> list = new ArrayList<Map.Entry<LineupGenErrorEnum,Integer>>(lineupGenErrorCounter.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<LineupGenErrorEnum,Integer>>()
        {
            @Override
            public int compare(Map.Entry<LineupGenErrorEnum,Integer> o1, Map.Entry<LineupGenErrorEnum,Integer> o2)
            {
                // Sorted by descending count. Ties follow HashMap iteration order, which is not
                // fixed.
                return (o2.getValue()).compareTo( o1.getValue() );
            }
        });

        int errorsFound = 0;
        String priorityErrorStr = "";
        String nonPriorityErrorStr = "";
        for(Map.Entry<LineupGenErrorEnum,Integer> entry:list){
            Log.d("LineupSkips", String.format(entry.getKey() + ":" + entry.getValue()));
            System.out.println(entry.getKey() + ":" + entry.getValue());
            if(entry.getValue() > 0){
                // Pool-size and stack entries never add text themselves. The stack entries only
                // decide whether a child section is included below.
                switch(entry.getKey()){
                    case PlayerPoolSize:
                    case Stack1Error:
                    case Stack2Error:
                    case Stack3Error:
                    break;

                    default:

                        // Reasons flagged for zero results are shown only when forShowNoResults is
                        // true.
                        if(forShowNoResults || !entry.getKey().forZeroResults()){

                            String descriptionTxt = entry.getKey().getTitle();
                            nonPriorityErrorStr += "\n\n"+ descriptionTxt;

                            if(entry.getKey().isPriority()){
                                priorityErrorStr+= "\n\n"+ descriptionTxt;
                            }
                            errorsFound++;
                        }

                    break;

                }
            }
        }

        String finalErrorMessage = "";

        // Priority reasons replace the full list. With A (priority, 5) and B (3), the message is
        // A's title alone. With no priority reason, both A and B appear.
        if(priorityErrorStr.length() > 0){
            finalErrorMessage = priorityErrorStr;
        }else{
            finalErrorMessage = nonPriorityErrorStr;
        }


        if(stackErrorManagers.size() > 0){
            boolean unableToSetQbChange = false;
            boolean unableToSetDefChange = false;

            for(int i=0;i< stackErrorManagers.size(); i++){
                LineupErrorManager errorManager = stackErrorManagers.get(i);

                // Only the first child holding RequiresQB loses it, and later children keep it.
                // The removal changes that child for good, so a second call reports differently.
                if(!unableToSetQbChange && errorManager.lineupGenErrorCounter.containsKey(LineupGenErrorEnum.RequiresQB)) {
                    errorManager.lineupGenErrorCounter.remove(LineupGenErrorEnum.RequiresQB);

                    unableToSetQbChange = true;
                }

                if(!unableToSetDefChange && errorManager.lineupGenErrorCounter.containsKey(LineupGenErrorEnum.RequiresDef)) {
                    errorManager.lineupGenErrorCounter.remove(LineupGenErrorEnum.RequiresDef);

                    unableToSetDefChange = true;
                }

                String stackErrorMessaging = errorManager.getMostCommonReasonsForSkip(forShowNoResults);

                if(stackErrorMessaging == null){
                    continue;
                }

                // Children 0–2 appear only if this manager counted Stack1–3Error respectively.
                // Children at index 3 or higher always appear.
                if((i != 0 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack1Error))
                        && (i != 1 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack2Error))
                        && (i != 2 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack3Error))) {
                    // For i = 1 this appends "Stack #2 Errors:".
                    finalErrorMessage += String.format("\n\nStack #%d Errors:", i + 1);
                    finalErrorMessage += stackErrorMessaging;

                    errorsFound++;
                }
            }

        }

        // Returns null rather than an empty string when there is nothing to report. Stack sections
        // count toward this.
        if(errorsFound == 0) return null;

        return finalErrorMessage;
    }

    /**
     * Distinct optimizer options, ordered by the highest-count error that maps to each. Unlike the
     * message, there is no priority or zero-results filtering here.
     */
    public List<LineupGenerateOption.OptionValue> getOptionListOfReasons(){

        List<LineupGenerateOption.OptionValue> optionReasonList = new ArrayList<LineupGenerateOption.OptionValue>();

        List<Map.Entry<LineupGenErrorEnum,Integer>> list = new ArrayList<Map.Entry<LineupGenErrorEnum,Integer>>(lineupGenErrorCounter.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<LineupGenErrorEnum,Integer>>()
        {
            @Override
            public int compare(Map.Entry<LineupGenErrorEnum,Integer> o1, Map.Entry<LineupGenErrorEnum,Integer> o2)
            {
                return (o2.getValue()).compareTo( o1.getValue() );
            }
        });

        int errorsFound = 0;


        for(Map.Entry<LineupGenErrorEnum,Integer> entry:list){

            System.out.println(entry.getKey() + ":" + entry.getValue());

            String descriptionTxt = entry.getKey().getTitle();

            if(entry.getKey().getOptimizerOption() == LineupGenerateOption.OptionValue.None){
                continue;
            }

            // The first occurrence wins, so each option appears once, in count order.
            if(!optionReasonList.contains(entry.getKey().getOptimizerOption())){
                optionReasonList.add(entry.getKey().getOptimizerOption());

                errorsFound++;
            }
        }

        if(stackErrorManagers.size() > 0){

            for(int i=0;i< stackErrorManagers.size(); i++){
                LineupErrorManager errorManager = stackErrorManagers.get(i);
                List<LineupGenerateOption.OptionValue> newOptionReasonList = errorManager.getOptionListOfReasons();

                if(newOptionReasonList == null){
                    continue;
                }


                // The same stack gating as the message applies: children 0–2 contribute only if
                // the matching StackNError was counted.
                if((i != 0 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack1Error))
                        && (i != 1 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack2Error))
                        && (i != 2 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack3Error))) {

                    for(LineupGenerateOption.OptionValue option : newOptionReasonList) {
                        if (option != LineupGenerateOption.OptionValue.None && !optionReasonList.contains(option)) {
                            optionReasonList.add(option);
                            errorsFound++;
                        }
                    }
                }
            }

        }

        // Returns null, not an empty list, when no option was found.
        if(errorsFound == 0) return null;

        return optionReasonList;
    }

}
