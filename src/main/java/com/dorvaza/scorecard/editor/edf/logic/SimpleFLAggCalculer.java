package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.util.DataUtilities;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.DataConcept2;
import com.dorvaza.scorecard.xml.Indicator;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

/**
 * Sets each row's state from the state of its first or last cell, depending on the constructor
 * flag.
 */
public class SimpleFLAggCalculer extends AbstractAggCalculer
{
    private boolean isFirstCalculer;
    private static ILog Log;
    /**
     * If the logger can't be created, Log stays null and makeAggCalc will fail on its first log
     * call.
     */
    static
    {
        try
        {
            Log =
                ILogFactory.getILog(SimpleFLAggCalculer.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public SimpleFLAggCalculer(boolean isFirstCalculer)
    {
        this.isFirstCalculer = isFirstCalculer;
    }

    protected String getCalculerName()
    {
        return (isFirstCalculer ? "First Aggregation" : "Last Aggregation");
    }

    protected void makeAggCalc(Indicator indicator, MethodManager mm) throws
        CalcException
    {
        // parse cada dimension 2 en el data, si tiene valor, llamar al getState() y setear el estado resultante
        DataConcept2[] dc2s = indicator.getData().getDataConcept2();
        for (int i = 0; i < dc2s.length; i++)
        {
            DataConcept2 dc2 = dc2s[i];
            Log.notice("Calc to "+dc2.getKey()+"...");

            // para cada dc2, iterar todos los dc1, setear usando getState(), y recibir el estado en el aggr
            DataConcept1[] dc1s = dc2.getDataConcept1();
            for (int j = 0; j < dc1s.length; j++)
            {
                DataConcept1 dc1 = dc1s[j];
                if (DataUtilities.hasValue(dc1)) // aplica solo para dc1 que tienen value
                    getState(indicator, mm, dc2, dc1);
            }

            // The first or last cell is taken by position even when it has no value. A cell with
            // no state leaves the row state unchanged.
            if (dc1s.length > 0)
            {
                // obtener el primer/ultimo valor de dc1... si hay estado, usarlo para el aggr
                DataConcept1 dc1Aux =
                    (isFirstCalculer ? dc1s[0] : dc1s[dc1s.length - 1]);
                if (dc1Aux.hasState())
                    dc2.setState(dc1Aux.getState());
            }
        }
    }
}
