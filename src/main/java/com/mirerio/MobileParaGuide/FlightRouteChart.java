/*
 * Draws a grouped bar chart of three route series per weekday into the activity's chart view, with
 * the weekday labels rotated so that today comes first. The constructor looks up the BarChart
 * once, and renderChart then builds one coloured data set per route. It sets the data and groups
 * the bars before it configures the axes, limit lines, description, legend and animation, and it
 * finally invalidates the view. Each call sets new data on the same chart.
 */
package com.mirerio.MobileParaGuide;

import android.app.Activity;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Grouped bar chart (hPa per weekday) for three flight routes.
 */

public final class FlightRouteChart {

    /**
     * Source of the colours and weekday strings; its layout must hold the chart view.
     */
    private final Activity context;
    private final BarChart chart;


    public FlightRouteChart( Activity activity ) {

        context = activity;
        // The cast requires that R.id.chart in this activity's layout is a BarChart, because
        // renderChart uses this reference directly.
        chart = ( BarChart ) activity.findViewById( R.id.chart );
    }

    /**
     * The series are added in the order A, B, C, which fixes the left-to-right order of the bars
     * inside each group and in the legend.
     */
    public void renderChart( List<BarEntry> valuesLugano, List<BarEntry> valuesBozen, List<BarEntry> valuesKlagenfurt ) {

        // Add entries to the individual sets
        BarDataSet setA = new BarDataSet( valuesLugano, "Lugano - Zuerich" );
        // The bar and the value text share the route colour, though value labels are switched off
        // by setDrawValues(false).
        setA.setColor( context.getResources().getColor( R.color.flyometer_yellow ) );
        setA.setValueTextColor( context.getResources().getColor( R.color.flyometer_yellow ) );
        setA.setDrawValues( false );

        BarDataSet setB = new BarDataSet( valuesBozen, "Bozen - Innsbruck" );
        setB.setColor( context.getResources().getColor( R.color.flyometer_blue ) );
        setB.setValueTextColor( context.getResources().getColor( R.color.flyometer_blue ) );
        setB.setDrawValues( false );

        BarDataSet setC = new BarDataSet( valuesKlagenfurt, "Klagenfurt - Salzburg" );
        setC.setColor( context.getResources().getColor( R.color.gray_400 ) );
        setC.setValueTextColor( context.getResources().getColor( R.color.gray_400 ) );
        setC.setDrawValues( false );

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add( setA );
        dataSets.add( setB );
        dataSets.add( setC );

        // bar data with the width of each bar
        BarData data = new BarData( dataSets );
        // A width of 0.25 fits groupBars(0.01, 0.13, 0.04): each group spans 3 × (0.25 + 0.04) +
        // 0.13 = 1.0 x units, one per weekday index.
        data.setBarWidth( 0.25f );

        // Labels XAxis: weekdays
        String[] shortWeekdays = context.getResources().getStringArray( R.array.shortdays );
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today − 1 is today's offset
        // from Sunday.
        int today = ( new GregorianCalendar() ).get( Calendar.DAY_OF_WEEK );
        // Rotating left by that offset moves today's entry to index 0. For example, on a Wednesday
        // (4) the array shifts by 3, and on a Sunday the shift is 0, so nothing moves.
        AppUtils.arrayRotateLeft( shortWeekdays, today - 1 );

        // zero line
        LimitLine zero = new LimitLine( 0f );
        zero.setLineColor( Color.WHITE );
        zero.setLineWidth( 2f );
        // upper limit for pegging
        LimitLine hoi = new LimitLine( 4f );
        hoi.setLineColor( Color.RED );
        hoi.setLineWidth( 2f );
        // Dash pattern of 30 drawn and 20 blank with no phase, the same as for the lower line.
        hoi.enableDashedLine( 30f, 20f, 0f );
        // lower limit for pegging
        LimitLine tief = new LimitLine( -4f );
        tief.setLineColor( Color.RED );
        tief.setLineWidth( 2f );
        tief.enableDashedLine( 30f, 20f, 0f );
        // text for chart description
        Description description = new Description();
        description.setText( "hPa" );
        description.setTextSize( 14f );
        description.setTextColor( Color.WHITE );

        // initialize bar data
        chart.setData( data );

        // group the bars: start at 0.01, 0.13 space between groups, 0.04 space between bars
        // (bar centres of the first group fall at 0.22, 0.51 and 0.80, and the group ends at 1.01)
        chart.groupBars( 0.01f, 0.13f, 0.04f );

        // CHART /////////////////////////////////

        // redraw the chart with new data
        chart.notifyDataSetChanged();

        // The left and right axes are both pinned to −10..10 so that the ±4 lines keep a fixed
        // position, and only the left axis carries the limit lines.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize( 14f );
        leftAxis.setTextColor( Color.WHITE );
        leftAxis.setGridColor( Color.WHITE );
        leftAxis.setAxisMinimum( -10f );
        leftAxis.setAxisMaximum( 10f );
        leftAxis.addLimitLine( zero );
        leftAxis.addLimitLine( hoi );
        leftAxis.addLimitLine( tief );
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextSize( 14f );
        rightAxis.setTextColor( Color.WHITE );
        rightAxis.setGridColor( Color.WHITE );
        rightAxis.setAxisMinimum( -10f );
        rightAxis.setAxisMaximum( 10f );

        XAxis xAxis = chart.getXAxis();
        // The formatter maps each x index to the label at that position in the rotated array.
        xAxis.setValueFormatter( new IndexAxisValueFormatter( shortWeekdays ) );
        xAxis.setAxisMaximum( 6f );
        xAxis.setTextSize( 18f );
        xAxis.setGranularity( 1f );
        xAxis.setTextColor( Color.WHITE );
        xAxis.setGridColor( Color.WHITE );
        // Centred labels sit between grid lines, under each bar group, instead of on them.
        xAxis.setCenterAxisLabels( true );

        chart.setDescription( description );
        chart.setExtraTopOffset( 12f );
        chart.setExtraBottomOffset( 8f );
        chart.setDragEnabled( false );
        // Touch, drag and scale are all off, so the chart is a static display.
        chart.setTouchEnabled( false );
        chart.setScaleEnabled( false );
        chart.setDrawValueAboveBar( true );

        // let the bars grow upwards
        chart.animateY( 500, Easing.EaseInOutQuad );

        // modify the legend positions
        chart.getLegend().setTextSize( 14f );
        // The legend is drawn inside the plot area, stacked vertically and offset 40 and 48 from
        // its anchor.
        chart.getLegend().setDrawInside( true );
        chart.getLegend().setOrientation( Legend.LegendOrientation.VERTICAL );
        chart.getLegend().setXOffset( 40f );
        chart.getLegend().setYOffset( 48f );
        // modify the legend fontcolor
        chart.getLegend().setTextColor( Color.WHITE );

        // redraw the chart
        chart.invalidate();
    }

}
