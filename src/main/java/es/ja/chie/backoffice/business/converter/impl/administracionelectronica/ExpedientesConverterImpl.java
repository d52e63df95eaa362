/*
 * Converts expedientes between the stored Expedientes entity and ExpedienteDTO, and builds DTOs
 * and TrInteresado objects from the Tr types of the trewa library. setAtributosDTO and
 * setAtributosEntity copy fields onto a target that already exists, and they hand the nested
 * entidad and the two solicitud links to the injected EntidadConverter and SolicitudConverter.
 * Yes/no flags are stored as "S"/"N" text in the entity and become booleans in the DTO. The
 * trewa-facing methods each build a new object from their arguments, and they use no state apart
 * from the logger.
 */
package es.ja.chie.backoffice.business.converter.impl.administracionelectronica;

import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registrosolicitud.SolicitudConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.FaseExpedienteDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.model.entity.BaseEntity;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;

import java.util.Date;

import javax.validation.Valid;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

import trewa.bd.trapi.trapiui.tpo.TrExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFaseActualExpediente;
import trewa.bd.trapi.trapiui.tpo.TrFaseExpediente;
import trewa.bd.trapi.trapiui.tpo.TrInteresado;

/**
 * Clase para conversion entre entidades DTO y objetos persistentes para
 * la gestion expedientes
 */
@Configuration
@Component
public class ExpedientesConverterImpl extends BaseConverterImpl<Expedientes, ExpedienteDTO> implements ExpedientesConverter {

    private static final Log LOG = LogFactory.getLog(ExpedientesConverterImpl.class);

    
    /**
     * Constante serialVersionUID
     */
    private static final long serialVersionUID = -1261125032148070549L;

    /**
     * Converts the entidad link in both directions; Spring injects it.
     */
    @Autowired
    private EntidadConverter entidadConverter;

    /**
     * Converts both solicitud links, solicitudEntidad and solicitudSoli, in both directions.
     */
    @Autowired
    private SolicitudConverter solicitudConverter;

    @Override
    public ExpedienteDTO crearInstanciaDTO() {
        return new ExpedienteDTO();
    }

    @Override
    public Expedientes crearInstanciaEntity() {
        return new Expedientes();
    }

    /**
     * Both entity and dto must be non-null, since the first line already dereferences them.
     */
    @Override
    public void setAtributosDTO(Expedientes entity, ExpedienteDTO dto) {
        
        LOG.info("INICIO");

        dto.setFechaAltaExpediente(entity.getFechaRegistroExp());
        // idCadena is the text form of the same XExpe value; an expediente created only in the
        // back office has none.
        dto.setIdCadena(entity.getXExpe() != null ? entity.getXExpe().toString() : null);
        dto.setXExpe(entity.getXExpe());
        dto.setFaseExpedienteDescripcion(entity.getFaseDescripcion());
        dto.setAbreviaturaProcedimiento(entity.getAbreviaturaProcedimiento());
        dto.setProcedimientoExpediente(entity.getProcedimiento());
        // The injected converters map the nested entidad and the two solicitudes, so whatever
        // happens when these are null is decided inside those converters.
        dto.setEntidad(entidadConverter.convert(entity.getEntidad()));
        dto.setIdsObjetosRelacionados(entity.getIdsObjetosRelacionados());
        dto.setTablaObjetoRelacionado(entity.getTablaObjetoRelacionado());
        
        // Only "S", in any case, gives true: "s" gives true, while "N", null or any other text
        // gives false.
        dto.setInadmitido("S".equalsIgnoreCase(entity.getInadmitido()));
        dto.setDesistidoOficio("S".equalsIgnoreCase(entity.getDesistidoOficio()));
        dto.setDesistidoParte("S".equalsIgnoreCase(entity.getDesistidoParte()));
        
        
        dto.setTipoSolAE(entity.getTipoSolAE());
        dto.setSolicitudEntidad(solicitudConverter.convert(entity.getSolicitudEntidad()));
        dto.setSolicitudSoli(solicitudConverter.convert(entity.getSolicitudSoli()));

        dto.setUsuarioCreacion(entity.getCreatedBy());
        dto.setFechaCreacion(entity.getCreatedDate());
        dto.setUsuarioActualizacion(entity.getLastModifiedBy());
        dto.setFechaActualizacion(entity.getLastModifiedDate());

        dto.setEstado(entity.getEstado());

        LOG.info("FIN");

    }

    /**
     * idCadena is not written back because setAtributosDTO derives it from XExpe, which is copied
     * here.
     */
    @Override
    public void setAtributosEntity(ExpedienteDTO dto, Expedientes entity) {
        LOG.info("Recopilando datos para la creación del expediente...");
        entity.setProcedimiento(dto.getProcedimientoExpediente());
        entity.setXExpe(dto.getXExpe());
        entity.setFechaRegistroExp(dto.getFechaAltaExpediente());
        entity.setAbreviaturaProcedimiento(dto.getAbreviaturaProcedimiento());
        entity.setFaseDescripcion(dto.getFaseExpedienteDescripcion());
        entity.setIdsObjetosRelacionados(dto.getIdsObjetosRelacionados());
        entity.setTablaObjetoRelacionado(dto.getTablaObjetoRelacionado());
        entity.setEntidad(entidadConverter.convert(dto.getEntidad()));
        
        entity.setTipoSolAE(dto.getTipoSolAE());
        entity.setSolicitudEntidad(solicitudConverter.convert(dto.getSolicitudEntidad()));
        entity.setSolicitudSoli(solicitudConverter.convert(dto.getSolicitudSoli()));
        
        
        entity.setCreatedBy(dto.getUsuarioCreacion());
        entity.setCreatedDate(dto.getFechaCreacion());
        entity.setLastModifiedBy(dto.getUsuarioActualizacion());
        entity.setLastModifiedDate(dto.getFechaActualizacion());
        entity.setEstado(dto.getEstado());

        // BooleanUtils.isTrue treats a null Boolean as false, so each flag is always stored as "S"
        // or "N" and never as null; for example, inadmitido null gives "N".
        if (BooleanUtils.isTrue(dto.getInadmitido())) {
            entity.setInadmitido("S");
        } else {
            entity.setInadmitido("N");
        }
        entity.setDesistidoOficio(BooleanUtils.isTrue(dto.getDesistidoOficio())? "S" : "N");
        entity.setDesistidoParte(BooleanUtils.isTrue(dto.getDesistidoParte())? "S" : "N");
        LOG.info("Se han recopilado los datos necesarios para la creación del expediente");
    }


    /**
     * Returns null when dto is null. The DTO must carry a solicitante, because it is dereferenced
     * without a check; otherwise the resulting exception is logged and rethrown wrapped.
     */
    @Override
    public TrInteresado convertInteresadoSolicitante(@Valid ExpedienteDTO dto) {
        TrInteresado result = null;
        try {

            LOG.info("Convirtiendo el ExpedienteDTO a TrInteresado...");
            if (dto != null) {
                result = new TrInteresado();
                // The data counts as a person only when both apellido1 and nombre are non-blank;
                // otherwise the razon value fills both RAZONSOCIAL and NOMBRE.
                if (!StringUtils.isBlank(dto.getSolicitante().getApellido1()) && !StringUtils.isBlank(dto.getSolicitante().getNombre())) {
                    result.setAPELLIDO1(dto.getSolicitante().getApellido1());
                    result.setAPELLIDO2(dto.getSolicitante().getApellido2());
                    result.setNOMBRE(dto.getSolicitante().getNombre());
                    // For example, apellido1 "A", apellido2 "B" and nombre "C" give "A B, C"; with
                    // a blank apellido2 the result is "A, C".
                    String ape2 = !StringUtils.isBlank(dto.getSolicitante().getApellido2()) ? " " + dto.getSolicitante().getApellido2() + ", " : ", ";
                    result.setRAZONSOCIAL(dto.getSolicitante().getApellido1() + ape2 + dto.getSolicitante().getNombre());
                } else {
                    result.setRAZONSOCIAL(dto.getSolicitante().getRazon());
                    result.setNOMBRE(dto.getSolicitante().getRazon());
                }
                // The same identificacion fills both the person and the company identifier, and
                // both are typed "NIF" whatever kind of solicitante it is.
                result.setNUMIDENTEMPR(dto.getSolicitante().getIdentificacion());
                result.setNUMIDENT(dto.getSolicitante().getIdentificacion());
                result.setTIPOIDENT("NIF");
                result.setTIPOIDENTEMPR("NIF");
                LOG.info("El ExpedienteDTO se ha convertido correctamente a TrInteresado");
            }
        } catch (Exception e) {
            LOG.error("Ha ocurrido un error al convertir ExpedienteDTO a TrInteresado: " + e.getMessage());
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Applies the same mapping as convertInteresadoSolicitante to the representante; unlike that
     * method, a missing representante gives null instead of an exception.
     */
    @Override
    public TrInteresado convertInteresadoRepresentante(@Valid ExpedienteDTO dto) {
        TrInteresado result = null;
        try {
            LOG.info("Convirtiendo el ExpedienteDTO a TrInteresado...");
            // Without a representative there is nothing to convert, and null is returned.
            if (dto != null && dto.getRepresentante() != null) {
                result = new TrInteresado();
                if (!StringUtils.isBlank(dto.getRepresentante().getApellido1()) && !StringUtils.isBlank(dto.getRepresentante().getNombre())) {
                    result.setAPELLIDO1(dto.getRepresentante().getApellido1());
                    result.setAPELLIDO2(dto.getRepresentante().getApellido2());
                    result.setNOMBRE(dto.getRepresentante().getNombre());
                    String ape2 = !StringUtils.isBlank(dto.getRepresentante().getApellido2()) ? " " + dto.getRepresentante().getApellido2() + ", " : ", ";
                    result.setRAZONSOCIAL(dto.getRepresentante().getApellido1() + ape2 + dto.getRepresentante().getNombre());
                } else {
                    result.setRAZONSOCIAL(dto.getRepresentante().getRazon());
                    result.setNOMBRE(dto.getRepresentante().getRazon());
                }
                result.setNUMIDENTEMPR(dto.getRepresentante().getIdentificacion());
                result.setNUMIDENT(dto.getRepresentante().getIdentificacion());
                result.setTIPOIDENT("NIF");
                result.setTIPOIDENTEMPR("NIF");
                LOG.info("El ExpedienteDTO se ha convertido correctamente a TrInteresado");
            }
        } catch (Exception e) {
            LOG.error("Ha ocurrido un error al convertir ExpedienteDTO a TrInteresado: " + e.getMessage());
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * expTrewa and its REFEXP key must be non-null. faseExpTrewa may be null, in which case the
     * phase fields are left unset.
     */
    @Override
    public ExpedienteDTO convertDTObyTrExpedienteYTrFaseActualExpediente(final TrExpediente expTrewa,
            final TrFaseActualExpediente faseExpTrewa) {

        final ExpedienteDTO resultado = new ExpedienteDTO();
        // The key is stored twice, as the long XExpe and as its text form idCadena, in the same
        // way setAtributosDTO does.
        resultado.setXExpe(expTrewa.getREFEXP().getPkVal().longValue());
        resultado.setIdCadena(expTrewa.getREFEXP().getPkVal().toString());
        resultado.setNumeroExpediente(expTrewa.getNUMEXP());
        resultado.setTituloExpediente(expTrewa.getTITULOEXP());
        if (expTrewa.getDEFPROC() != null) {
            resultado.setProcedimientoExpediente(expTrewa.getDEFPROC().getREFDEFPROC().getPkVal().toString());
            resultado.setDescripcionProcedimiento(expTrewa.getDEFPROC().getDESCRIPCION());
            resultado.setAbreviaturaProcedimiento(expTrewa.getDEFPROC().getABREVIATURA());
        } else {
            resultado.setProcedimientoExpediente("");
            resultado.setDescripcionProcedimiento("");
        }
        
        // fechaRegistroExp always keeps FECHAALTA. fechaAltaExpediente starts as FECHAALTA and is
        // replaced by the audit creation date when that date exists; with FECHACREADO null, both
        // fields equal FECHAALTA.
        resultado.setFechaAltaExpediente(expTrewa.getFECHAALTA());
        resultado.setFechaRegistroExp(expTrewa.getFECHAALTA());
        if (expTrewa.getAUDITORIA() != null && expTrewa.getAUDITORIA().getFECHACREADO() != null) {
            resultado.setFechaAltaExpediente(expTrewa.getAUDITORIA().getFECHACREADO());
        }
        
        if (faseExpTrewa != null) {
            // When a phase is given, its FASE must be non-null; the phase code is the text of the
            // FASE key.
            resultado.setFaseExpediente(faseExpTrewa.getFASE().getREFFASE().getPkVal().toString());
            resultado.setFaseExpedienteDescripcion(faseExpTrewa.getFASE().getDESCRIPCION());;
        }
        
        return resultado;

    }

    /**
     * A null input gives an empty FaseExpedienteDTO, not null.
     */
    @Override
    public FaseExpedienteDTO convertDTObyTrFaseExpediente(TrFaseExpediente trFaseExpediente) {
        LOG.info("INICIO");

        FaseExpedienteDTO faseExpedienteDTO = new FaseExpedienteDTO();

        if (trFaseExpediente != null) {
            faseExpedienteDTO.setDescripcionFase(trFaseExpediente.getFASE().getDESCRIPCION());
            if (null != trFaseExpediente.getFECHAENTRADA()) {
                // Rebuilds the entry date as a plain java.util.Date from its millisecond value.
                Date fEntrada = new Date(trFaseExpediente.getFECHAENTRADA().getTime());
                faseExpedienteDTO.setFechaEntradaFase(fEntrada);;
            }
            // The tramitador text reads "name - user", for example "N - U"; string concatenation
            // turns a null part into the text "null".
            String nombre = trFaseExpediente.getNOMBREUSU();
            String nif = trFaseExpediente.getUSUARIO();
            faseExpedienteDTO.setTramitadorFase(nombre + " - " + nif);
        }

        LOG.info("FIN");
        return faseExpedienteDTO;
    }

}
