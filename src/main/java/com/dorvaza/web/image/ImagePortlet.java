package com.dorvaza.web.image;

import com.dorvaza.web.image.api.ImageProvider;
import com.dorvaza.web.image.util.ImageEncoder;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherActionResponse;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherRenderRequest;
import com.dorvaza.web.portal.DispatcherRenderResponse;
import com.dorvaza.web.portal.portlets.BasicPortlet;
import com.dorvaza.web.portal.utils.PortletUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Esta clase implementa un Portlet para desplegar imaenes en JPEG en un Portal. Esta implementación
 * utiliza un repositorio para guardar los distintos objetos que proveen las imagenes.
 */
public class ImagePortlet extends BasicPortlet
{

    /**
     * Método que se encarga de procesar las acciones.
     * @param request Portlet Action request / respose, params, secure session state, services
     * @param response Dispatcher engine action response
     * @exception DispatcherException
     */
    public void processAction(DispatcherActionRequest request, DispatcherActionResponse response)
        throws DispatcherException
    {
        // Get the command
        String command = request.getParameter(ImageProvider.PARAMETER_COMMAND);

        // Any other command, or none, makes this a no-op; only the literal "process" is handled,
        // and the match is case-sensitive.
        if (command != null && command.equals("process"))
        {
            // Get the necessary parameters
            String providerName = request.getParameter(ImageProvider.PARAMETER_PROVIDER_NAME);
            String xStr = request.getParameter(ImageProvider.PARAMETER_X);
            String yStr = request.getParameter(ImageProvider.PARAMETER_Y);

            // width and height are never read in this method; only x and y are parsed.
            int width = 0, height = 0, x = 0, y = 0;

            if (xStr != null)
            {
                try
                {
                    // Parsed only to check that the value is an integer; x and y are not passed to
                    // the provider, which must read them from the request itself.
                    x = Integer.parseInt(xStr);
                }
                catch(NumberFormatException e)
                {
                    throw new DispatcherException("ImageServlet: parameter 'x' must be a valid " + "integer. Given value was '" + xStr + "'");
                }

                // y is checked only after x is valid, so a request missing both reports only the
                // missing 'x'.
                if (yStr != null)
                {
                    try
                    {
                        y = Integer.parseInt(yStr);
                    }
                    catch(NumberFormatException e)
                    {
                        throw new DispatcherException("ImageServlet: parameter 'y' must be a valid " + "integer. Given value was '" + yStr + "'");
                    }

                    // The provider name is checked after the coordinates, so a bad coordinate is
                    // reported first even when the name is missing.
                    if (providerName == null)
                    {
                        throw new DispatcherException("ImageServlet: parameter 'image_provider' must" + " be given");
                    }

                    // If we don't know anything about this provider, we can't provide any image for it :)
                    ImageRepository repo = ImageRepository.getImageRepository(request.getDispatcherSession(), null);
                    ImageProvider provider = repo.getImageProvider(providerName);

                    if (provider == null)
                    {
                        throw new DispatcherException("ImageServlet: provider named '" + providerName + "' not found");
                    }

                    // imageId may be null; it is passed on unchecked and the provider must handle
                    // that.
                    String imageId = request.getParameter(ImageProvider.PARAMETER_IMAGE_ID);

                    provider.processAction(imageId, request);
                }
                else
                {
                    throw new DispatcherException("ImageServlet: parameter 'y' must be given");
                }
            }
            else
            {
                throw new DispatcherException("ImageServlet: parameter 'x' must be given");
            }
        }
    }

    /**
     * Despliega una imagen como un JPEG. La imagen es obtenida por la clase del ImageProvider en String param
     * PARAMETER_PROVIDER_NAME. Si esta clase no se encuentra en el repositorio, una excepcion es lanzada.
     * para informartorios a los parametros "width y height" particulares del ImageProvider, se extraen
     * a los que el portlet pone a disposicion y se pasan a la implementación del provider en caliedad de
     * miembros de la clase DispatcherRenderRequest.
     * @param request Objeto que encapsula parametros del portlet
     * @param response Objeto que encapsula la respuesta del portlet
     * @exception DispatcherException
     */
    public void render(DispatcherRenderRequest request, DispatcherRenderResponse response)
        throws DispatcherException
    {
        // Get necessary parameters from request
        String widthParam = request.getParameter(ImageProvider.PARAMETER_WIDTH);
        String heightParam = request.getParameter(ImageProvider.PARAMETER_HEIGHT);
        String providerName = request.getParameter(ImageProvider.PARAMETER_PROVIDER_NAME);
        String monochromeParam = request.getParameter(ImageProvider.PARAMETER_MONOCHROME);

        int width = 0, height = 0;

        if (widthParam != null)
        {
            // Unlike processAction, a non-numeric width throws NumberFormatException instead of
            // DispatcherException. An absent width stays 0.
            width = Integer.parseInt(widthParam);
        }

        if (heightParam != null)
        {
            // The same applies to height. The provider may treat 0 as "no preference".
            height = Integer.parseInt(heightParam);
        }

        if (providerName == null)
        {
            throw new DispatcherException("ImageServlet: parameter 'image_provider' must be" + " given");
        }

        boolean monochrome = false;

        if (monochromeParam == null)
        {
            PortletUtils.getLog(request.getDispatcherSession()).debug("ImageServlet: parameter" + " 'monochrome' is not present, defaulting to " + "false.");
        }
        else
        {
            // Any value other than "true" in any letter case, for example "yes" or "1", yields
            // false.
            monochrome = monochromeParam.equalsIgnoreCase("true");
        }

        // If we don't know anything about this provider, we can't provide any image for it :)
        ImageRepository repo = ImageRepository.getImageRepository(request.getDispatcherSession(), null);
        ImageProvider provider = repo.getImageProvider(providerName);

        if (provider == null)
        {
            throw new DispatcherException("ImageServlet: provider named '" + providerName + "' not found");
        }

        // The content type is set before the provider runs, so it is already set even if getImage
        // or encoding fails.
        response.setContentType("image/jpg");

        BufferedImage image = provider.getImage(width, height, request);

        ImageEncoder encoder = new ImageEncoder();

        try
        {
            encoder.encodeImage(image, response.getOutputStream(),monochrome);
        }
        catch(ImageException e)
        {
            // Encoding and stream failures are both wrapped so that callers see only
            // DispatcherException.
            throw new DispatcherException(e);
        }
        catch(IOException e)
        {
            throw new DispatcherException(e);
        }
    }
}
