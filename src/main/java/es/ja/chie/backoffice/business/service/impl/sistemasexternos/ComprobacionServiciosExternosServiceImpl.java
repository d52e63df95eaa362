/*
 * Checks whether external services can be reached and returns one message for each one that
 * cannot. comprobacionServiciosExternos asks the injected TrewaService whether its connection
 * works and adds a fixed error text when it reports false. The caller reads an empty list as every
 * checked service answering.
 */
package es.ja.chie.backoffice.business.service.impl.sistemasexternos;

import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.sistemasexternos.ComprobacionServiciosExternosService;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementación de la interfaz de servicio con operaciones para la comprobación de servicios externos
 */
@Data
@Service
public class ComprobacionServiciosExternosServiceImpl
    implements
    ComprobacionServiciosExternosService {

  /** The Constant log. */
  private static final Logger log = LoggerFactory.getLogger(ComprobacionServiciosExternosServiceImpl.class);

  /** The Constant LOG. */
  private static final Log LOG = LogFactory.getLog(ComprobacionServiciosExternosServiceImpl.class);

  /** The trewa service. */
  @Autowired
  private TrewaService trewaService;

  @Override
  public List<String> comprobacionServiciosExternos() {

    LOG.info("INICIO");

    // A new list is built on each call and returned even when nothing failed, so the result is
    // never null and callers tell success by its being empty.
    List<String> erroresConexionServiciosExternos = new ArrayList<String>();

    if (!trewaService.comprobarConexionTrewa()) {
      erroresConexionServiciosExternos.add("Error en la conexión con Trew@");
    }

    LOG.info("FIN");
    return erroresConexionServiciosExternos;
  }

}
