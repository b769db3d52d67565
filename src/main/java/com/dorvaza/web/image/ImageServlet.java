package com.dorvaza.web.image;

import com.dorvaza.app.IEnv;
import com.dorvaza.web.image.api.ImageProvider;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.servlet.DispatcherServletSession;
import com.dorvaza.web.portal.utils.PortletUtils;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase es un proxy al <code>ImagePortlet</code> que despliega la imagen provista por el
 * <code>ImageProvider</code> determinado por parametros. Junto con <code>ImagePortlet</code>, el presente
 * servlet forma un WebTool y pone a disposicion un mecanismo de obtencion de imagenes para la web. Para
 * utilizar este servlet desde JSPs, la sintaxis a utilizar es:
 *
 * <code>
 * &lt;a href="servlet/image?image_provider=ProviderName&amp;image_id=/x&amp;width=dd&amp;height=dd"&gt;
 * </code>
 *
 * @see ImagePortlet
  */
public class ImageServlet extends HttpServlet
{
    /**
     * Reenvia la peticion al dispatcher del portal para que el <code>ImagePortlet</code> la atienda.
     * Si el comando es "process", la peticion se reenvia con el alcance "top".
     * @param request Peticion HTTP
     * @param response Respuesta HTTP
     * @exception ServletException Cuando se produce una DispatcherException o IOException
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException
    {
        // Obtiene la sesion del dispatcher
        DispatcherServletSession session = DispatcherServletSession.getInstance(request.getSession());

        try
        {
            IEnv env = PortletUtils.getIEnv(session);
            // The logger is fetched and the result discarded; only the call's side effects remain.
            PortletUtils.getLog(session);

            // Acquire command
            String cmd = request.getParameter(ImageProvider.PARAMETER_COMMAND);
            String portalScope = null;

            // Only "process" requests get the "top" scope; all others are forwarded without a
            // portalScope attribute.
            if ((cmd != null) && (cmd.equals("process")))
            {
                portalScope = "top";
            }

            // The dispatcher path is configurable, with "/servlet/portal/dispatcher" as the
            // default.
            String dispatcherServlet = env.getProperty("portal.dispatcher.servlet", "/servlet/portal/dispatcher");

            // Both attributes must be set before forward(), because the dispatcher reads them from
            // the request to choose the portlet.
            request.setAttribute("portlet", "imagePortlet");

            if (portalScope != null)
            {
                request.setAttribute("portalScope", portalScope);
            }

            RequestDispatcher d = request.getRequestDispatcher(dispatcherServlet);

            // The forward carries the original query parameters, so ImagePortlet sees
            // image_provider, width and the others unchanged.
            d.forward(request, response);
        }
        catch(DispatcherException nsee)
        {
            // ServletException thrown by forward() is not caught here and passes straight through.
            throw new ServletException(nsee);
        }
        catch(IOException ioe)
        {
            throw new ServletException(ioe);
        }
    }
}
