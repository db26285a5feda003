/*
 * Shows poll questions as a list of chart cards, one card per entry in the questions list, where
 * each entry pairs an Integer question id (first) with the question JSON (second).
 * getItemViewType picks the card from that JSON: type 3 for an empty response array (never for the
 * top row), type 1 when the title reads "Please choose" in any case, and type 2 otherwise.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder counts answers per answer
 * text, feeds the counts to the pie or bar chart and lists the ten newest responders. addResponse
 * takes live responses: those for the top question wait in pendingResponses and are folded into
 * the top row on its next bind, while those for any other id have no row to count them in.
 */
package app.lecture;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceLayouts;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollResponseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, not copied, so addResponse changes the caller's list as well, and
     * notifyDataSetChanged is the only signal of that change.
     */
    public ArrayList<Pair<Integer,JSONObject>> questions;
    Context context;
    /**
     * Live responses whose questionid matched the top row's id when they arrived; only a bind of
     * position 0 reads them, and only those of the question then on top, so other rows never
     * count them.
     */
    private ArrayList<JSONObject> pendingResponses=new ArrayList<>();

    public PollResponseAdapter(Context context,ArrayList<Pair<Integer,JSONObject>> questions){
        Log.d("PollResponseAdapter","JaiShreeRam");
        this.context=context;
        this.questions=questions;
    }



    @Override
    public int getItemCount() {
        return questions.size();
    }


    @Override
    public int getItemViewType(int position) {
        // second is the question JSON, whose title and response keys decide the card type.
        Pair<Integer,JSONObject> pair=questions.get(position);
        try {
            JSONArray responses=pair.second.getJSONArray("response");
            String title= pair.second.getString("title");
            // Position 0 is exempt so the top row always gets a chart holder, even before any
            // stored response exists; that row is where pending live responses are counted.
            if(responses.length()==0&&position!=0){
               return 3;
            }

            // equalsIgnoreCase also matches "Please Choose", the spelling onBindViewHolder tests,
            // so the view type and the bind branch agree.
            if(title.equalsIgnoreCase("Please choose")) {
                return 1;
            }
            else{
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the JSON lacks "response" or "title", or holds them with another type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("PollResponseAdapter","JaiShreeRam");
        // Each type gets its own layout and holder, and the holder constructors do the chart and
        // list setup once, so a bind only has to supply data.
        if(viewType==2){
            View view= LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.barChartItem,parent,false);
            return new BarChartHolder(view);
        }
        else if(viewType==1){
            View view= LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.pieChartItem,parent,false);
            return new PieChartHolder(view);
        }
        else if(viewType==3){
            View view= LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.noResponseItem,parent,false);
            return new TextViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 3 rows show the fixed content of the noResponseItem layout, so nothing is bound.
        if(holder.getItemViewType()==3){
            return;
        }
        Log.d("PollResponseAdapter","JaiShreeRam");
        Pair<Integer,JSONObject> pair=questions.get(position);
        try {
            String title =  pair.second.getString("title");
            // Stored responses are pushed first and pending live ones after them, so the top of
            // the stack is the latest arrival; the list further down is read from the top.
            Stack<ResponseItem> responses=new Stack<>();
            // Only the top row merges pendingResponses; the else branch repeats the same work
            // without that merge.
            if(position==0){
                // This test must agree with getItemViewType's type 1 test, because the holder is
                // cast to PieChartHolder below and a mismatch would throw ClassCastException.
                if(title.equalsIgnoreCase("Please Choose")) {
                    HashMap<String, Integer> answersMap = new HashMap<>();
                    JSONArray answers = pair.second.getJSONArray("answers");
                    ArrayList<String> xLabel = new ArrayList<>();

                    for (int i = 0; i < answers.length(); i++) {
                        xLabel.add(answers.getJSONObject(i).getString("answer"));
                    }

                    JSONArray jaResponses = pair.second.getJSONArray("response");
                    // Stored responses carry the user under createdByName and the chosen text
                    // under answer.
                    for (int j = 0; j < jaResponses.length(); j++) {
                        JSONObject response = jaResponses.getJSONObject(j);
                        String user = response.getString("createdByName");
                        String answer = response.getString("answer");
                        responses.push(new ResponseItem(user, answer));

                        // Counts are keyed by answer text, so answers A, B, A give {A=2, B=1}; two
                        // options with identical text share one count.
                        answersMap.put(answer, (answersMap.containsKey(answer) ? answersMap.get(answer) + 1 : 1));
                    }

                    // Responses that arrived live for the newest question
                    if(pendingResponses.size()>0){
                        // Live responses have another shape: the user is under respondedBy and the
                        // answer sits in a nested response object. A malformed entry is skipped by
                        // the per-entry catch, and the others are still read.
                        for(int i=0;i<pendingResponses.size();i++){
                            JSONObject response= pendingResponses.get(i);
                            try {
                                // Responses queued for an earlier top question are skipped; an
                                // entry without questionid throws and is skipped as well.
                                if (response.getInt("questionid") != pair.first) {
                                    continue;
                                }
                                String user= response.getString("respondedBy");
                                JSONObject ansResponse= response.getJSONObject("response");
                                String answer=ansResponse.getString("answer");
                                responses.push(new ResponseItem(user, answer));
                                // Here answerid is checked after the push, so an entry without it
                                // is listed but its answer is not counted; the bar branch checks
                                // before pushing.
                                ansResponse.getInt("answerid");
                                answersMap.put(answer, (answersMap.containsKey(answer) ? answersMap.get(answer) + 1 : 1));
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }

                    // With no counted answers, the pie chart is cleared, so a recycled holder
                    // shows nothing of the question it showed before.
                    if(answersMap.size()>0) {
                        PieData data = new PieData(buildPieData(answersMap));
                        ((PieChartHolder)holder).pieChart.setData(data);
                    }
                    else {
                        ((PieChartHolder)holder).pieChart.setData(null);
                    }

                    ArrayList<ResponseItem> responseItems=new ArrayList<>();
                    int count=0;
                    // Walks from the top of the stack downward and stops after ten items, so the
                    // list holds the ten latest responses, newest first. With 13 responses at
                    // indices 0 to 12, it takes 12 down to 3.
                    for(int i=responses.size()-1;i>=0;i--){
                        responseItems.add(responses.get(i));
                        count++;
                        if(count==10){
                            break;
                        }
                    }
                    ResponseListAdapter responseListAdapter=new ResponseListAdapter(responseItems,this.context);
                    ((PieChartHolder)holder).answersList.setAdapter(responseListAdapter);
                }
                else{
                    ((BarChartHolder)holder).title.setText(title);
                    HashMap<String, Integer> answersMap = new HashMap<>();
                    // xLabel keeps the option texts in JSON order, and buildBarData uses each
                    // text's index in it as that bar's x position.
                    JSONArray answers = pair.second.getJSONArray("answers");
                    ArrayList<String> xLabel = new ArrayList<>();

                    for (int i = 0; i < answers.length(); i++) {
                        xLabel.add(answers.getJSONObject(i).getString("answer"));
                    }

                    JSONArray jaResponses = pair.second.getJSONArray("response");
                    for (int j = 0; j < jaResponses.length(); j++) {
                        JSONObject response = jaResponses.getJSONObject(j);
                        String user = response.getString("createdByName");
                        String answer = response.getString("answer");
                        responses.push(new ResponseItem(user, answer));

                        answersMap.put(answer, (answersMap.containsKey(answer) ? answersMap.get(answer) + 1 : 1));
                    }

                    // Responses that arrived live for the newest question
                    if(pendingResponses.size()>0){
                        for(int i=0;i<pendingResponses.size();i++){
                            JSONObject response= pendingResponses.get(i);
                            try {
                                if (response.getInt("questionid") != pair.first) {
                                    continue;
                                }
                                String user= response.getString("respondedBy");
                                JSONObject ansResponse= response.getJSONObject("response");
                                String answer=ansResponse.getString("answer");
                                // Both checks come before the push here, so an entry missing
                                // questionid or answerid is neither listed nor counted.
                                ansResponse.getInt("answerid");
                                responses.push(new ResponseItem(user, answer));

                                answersMap.put(answer, (answersMap.containsKey(answer) ? answersMap.get(answer) + 1 : 1));
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }

                    ArrayList<ResponseItem> responseItems=new ArrayList<>();
                    int count=0;
                    for(int i=responses.size()-1;i>=0;i--){
                        responseItems.add(responses.get(i));
                        count++;
                        if(count==10){
                            break;
                        }
                    }

                    ResponseListAdapter adapter=new ResponseListAdapter(responseItems,this.context);
                    ((BarChartHolder)holder).answersList.setAdapter(adapter);



                    // The bar chart only receives data once at least one answer has been counted;
                    // until then it is cleared, as the pie chart is.
                    if(answersMap.size()>0) {
                        BarData data = new BarData(buildBarData(xLabel, answersMap));
                        data.setBarWidth(0.5f);
                        ((BarChartHolder)holder).barChart.setData(data);
                        ((BarChartHolder)holder).barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabel));
                    }
                    else {
                        ((BarChartHolder)holder).barChart.setData(null);
                    }
                }
            }
            else{
                // Rows below the top show only their stored response array; live responses are
                // never merged into them.
                if(title.equalsIgnoreCase("Please Choose")) {
                    HashMap<String, Integer> answersMap = new HashMap<>();
                    JSONArray answers = pair.second.getJSONArray("answers");
                    ArrayList<String> xLabel = new ArrayList<>();

                    for (int i = 0; i < answers.length(); i++) {
                        xLabel.add(answers.getJSONObject(i).getString("answer"));
                    }

                    JSONArray jaResponses = pair.second.getJSONArray("response");
                    for (int j = 0; j < jaResponses.length(); j++) {
                        JSONObject response = jaResponses.getJSONObject(j);
                        String user = response.getString("createdByName");
                        String answer = response.getString("answer");
                        responses.push(new ResponseItem(user, answer));

                        answersMap.put(answer, (answersMap.containsKey(answer) ? answersMap.get(answer) + 1 : 1));
                    }
                    if(answersMap.size()>0) {
                        PieData data = new PieData(buildPieData(answersMap));
                        ((PieChartHolder)holder).pieChart.setData(data);
                    }

                    ArrayList<ResponseItem> responseItems=new ArrayList<>();
                    int count=0;
                    for(int i=responses.size()-1;i>=0;i--){
                        responseItems.add(responses.get(i));
                        count++;
                        if(count==10){
                            break;
                        }
                    }
                    ResponseListAdapter responseListAdapter=new ResponseListAdapter(responseItems,this.context);
                    ((PieChartHolder)holder).answersList.setAdapter(responseListAdapter);
                }
                else{
                    ((BarChartHolder)holder).title.setText(title);
                    HashMap<String, Integer> answersMap = new HashMap<>();
                    JSONArray answers = pair.second.getJSONArray("answers");
                    ArrayList<String> xLabel = new ArrayList<>();

                    for (int i = 0; i < answers.length(); i++) {
                        xLabel.add(answers.getJSONObject(i).getString("answer"));
                    }

                    JSONArray jaResponses = pair.second.getJSONArray("response");
                    for (int j = 0; j < jaResponses.length(); j++) {
                        JSONObject response = jaResponses.getJSONObject(j);
                        String user = response.getString("createdByName");
                        String answer = response.getString("answer");
                        responses.push(new ResponseItem(user, answer));

                        answersMap.put(answer, (answersMap.containsKey(answer) ? answersMap.get(answer) + 1 : 1));
                    }

                    ArrayList<ResponseItem> responseItems=new ArrayList<>();
                    int count=0;
                    for(int i=responses.size()-1;i>=0;i--){
                        responseItems.add(responses.get(i));
                        count++;
                        if(count==10){
                            break;
                        }
                    }

                    ResponseListAdapter adapter=new ResponseListAdapter(responseItems,this.context);
                    ((BarChartHolder)holder).answersList.setAdapter(adapter);



                    if(answersMap.size()>0) {
                        BarData data = new BarData(buildBarData(xLabel, answersMap));
                        data.setBarWidth(0.5f);
                        ((BarChartHolder)holder).barChart.setData(data);
                        ((BarChartHolder)holder).barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabel));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for rows without responses; label is looked up but never set by a bind, so the
     * layout's own text is what shows.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        public TextViewHolder(View view){
            super(view);
            label= view.findViewById(ResourceIds.noResponseLabel);
        }
    }

    /**
     * An inner class, so it can read the adapter's context for its layout manager; the chart setup
     * runs once per created holder, and later binds reuse it.
     */
    private class PieChartHolder extends RecyclerView.ViewHolder {
        PieChart pieChart;
        RecyclerView answersList;
        public PieChartHolder(View view){
            super(view);
            pieChart= view.findViewById(ResourceIds.pieChart);
            answersList= view.findViewById(ResourceIds.responseList);

            // reverseLayout true lays items out from the end, so the first item, the newest
            // response, sits at the right edge in a left-to-right layout.
            LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,true);
            answersList.setLayoutManager(layoutManager);
            setupPieChart();
        }

        private void setupPieChart() {
            pieChart.getLegend().setEnabled(false);
            pieChart.getDescription().setEnabled(false);
            pieChart.setEntryLabelColor(Color.BLACK);
        }
    }

    /**
     * Holds the title, bar chart and horizontal responder list for type 2 rows, and configures the
     * chart once when the holder is created.
     */
    private class BarChartHolder extends RecyclerView.ViewHolder {
        TextView title;
        BarChart barChart;
        RecyclerView answersList;
        public BarChartHolder(View view){
            super(view);
            title= view.findViewById(ResourceIds.questionTitle);
            barChart= view.findViewById(ResourceIds.barChart);
            answersList= view.findViewById(ResourceIds.responseList);

            LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,true);
            answersList.setLayoutManager(layoutManager);

            setupBarChart();

        }

        private void setupBarChart() {
            barChart.setDrawBarShadow(false);
            barChart.setFitBars(true);
            barChart.setHighlightFullBarEnabled(true);
            barChart.getDescription().setEnabled(false);
            barChart.getXAxis().setDrawGridLines(false);
            barChart.setPinchZoom(false);
            barChart.setDrawBarShadow(false);
            barChart.setDrawGridBackground(false);
            barChart.setExtraBottomOffset(5f);
            YAxis yAxis;

            XAxis xAxis = barChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setTextSize(10f);
            xAxis.setDrawLabels(true);
            // The formatter turns an axis value into text by keeping only its integer part.
            xAxis.setValueFormatter(new ValueFormatter() {

                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // The cast truncates toward zero: 2.7 gives "2" and -0.5 gives "0".
                    return String.valueOf((int) value);
                }

            });


            yAxis = barChart.getAxisLeft();
            yAxis.setGranularity(1f);
            yAxis.setGranularityEnabled(true);
            yAxis.setTextSize(15f);
            yAxis.setDrawGridLines(false);
            barChart.getAxisRight().setDrawGridLines(false);

            barChart.getAxisRight().setEnabled(false);

            yAxis.setEnabled(true);
            barChart.getXAxis().setDrawGridLines(false);


            barChart.animateY(1500);
            barChart.getLegend().setEnabled(false);
            barChart.getAxisRight().setDrawLabels(false);
            barChart.getAxisLeft().setDrawLabels(true);
            // With touch disabled the chart takes no gestures at all, so it only displays.
            barChart.setTouchEnabled(false);
            barChart.setDoubleTapToZoomEnabled(false);
            xAxis.setEnabled(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            barChart.invalidate();
        }

    }


    /**
     * Makes one entry per counted answer, placed at that answer's index in xLabel: labels [Yes,
     * No] with counts {No=3} give a single entry at x 1 with value 3. An answer text missing from
     * xLabel gets x = -1 from indexOf, and entries follow HashMap order rather than xLabel order.
     */
    private BarDataSet buildBarData(ArrayList<String> xLabel, HashMap<String, Integer> answers) {
        Log.d("PollResponseAdapter","JaiShreeRam");
        ArrayList<BarEntry> entries = new ArrayList<>();

        if(answers.size()>0) {

            for (Map.Entry<String, Integer> entry : answers.entrySet()) {
                String key = entry.getKey();
                Integer value = entry.getValue();
                int index = xLabel.indexOf(key);
                entries.add(new BarEntry(index, value));
            }
        }
        else{
            // With no counts, every label gets a zero entry, so each position still appears.
            for(int i=0;i<xLabel.size();i++){
                entries.add(new BarEntry(i,0));
            }
        }
        BarDataSet set = new BarDataSet(entries, "ABC");

        set.setColors(ColorTemplate.MATERIAL_COLORS);
        set.setValueTextSize(10f);

        return set;
    }
    /**
     * Makes one entry per counted answer, holding its count and answer text, in HashMap iteration
     * order, so slice order need not follow the options' order. An empty map only logs and yields
     * a set with no entries.
     */
    private PieDataSet buildPieData(HashMap<String, Integer> answers) {
        int[] colors= new int[]{Color.CYAN, Color.GRAY, Color.BLUE, Color.YELLOW};
        ArrayList<Integer> colorValues=new ArrayList<>();

        List<PieEntry> entries=new ArrayList<>();
        if(answers.size()>0) {
            int i=0;
            for (Map.Entry<String, Integer> entry : answers.entrySet()) {
                String key = entry.getKey();
                Integer value = entry.getValue();
                entries.add(new PieEntry(value, key));
                colorValues.add(colors[i % colors.length]);
                i++;
            }
        }
        else{
            Log.d("PollResponseAdapter","no response part");
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        return dataSet;
    }

    /**
     * Routes a live response by its integer questionid. A match with the top row's id queues it
     * for that row; a response to any other question is not shown.
     */
    public void addResponse(JSONObject responseObj){
        Log.d("PollResponseAdapter",responseObj.toString());

        if(questions!=null){
            try {
                int questionId=responseObj.getInt("questionid");
                // Only index 0 is compared: live responses count only for the newest question.
                if(questions.get(0).first==questionId){
                    pendingResponses.add(responseObj);
                }
                // A response to any other question has no row that counts it: it is not a
                // question itself, so it is not added as one.

            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // A full rebind makes position 0 fold in a newly queued response; this call also runs when
        // parsing failed or questions is null.
        notifyDataSetChanged();
    }
}
