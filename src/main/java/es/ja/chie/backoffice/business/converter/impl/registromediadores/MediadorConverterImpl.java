/*
 * Converts Mediador entities to MediadorDTO objects and back as a Spring component that creates
 * fresh instances and fills their fields. The entity-to-DTO direction copies the plain fields and
 * turns the S/N text of Aut10_4 into a boolean. It also flags records created by the migration
 * user, and asks ExpedienteService for the expedientes of the linked entidad to build one joined
 * string of their numbers. The DTO-to-entity direction copies the same fields back, forces the
 * state to "AC" and writes the boolean as S or N. Both directions hand the nested entidad to the
 * injected EntidadConverter.
 */
package es.ja.chie.backoffice.business.converter.impl.registromediadores;

import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registroentidades.EntidadConverter;
import es.ja.chie.backoffice.business.converter.registromediadores.MediadorConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

/**
 * Implementaci&oacute;n del converter de mediadores.
 */

@Configuration
@Component
public class MediadorConverterImpl extends BaseConverterImpl<Mediador, MediadorDTO> implements MediadorConverter {
	/** El Constante LOG. */
	private static final Log LOG = LogFactory.getLog(MediadorConverterImpl.class);

	/** El Constante serialVersionUID. */
	private static final long serialVersionUID = 9040238199930134381L;

	/**
	 * Converts the nested entidad in both directions, so any change in how entidades map also
	 * shows up in every mediador.
	 */
	@Autowired
	private EntidadConverter entidadesConverter;

	/**
	 * Used only by setAtributosDTO, which makes one lookup per DTO conversion whenever the
	 * mediador's entidad has an id.
	 */
	@Autowired
	private ExpedienteService expedienteService;

	@Override
	public MediadorDTO crearInstanciaDTO() {
		return new MediadorDTO();
	}

	@Override
	public Mediador crearInstanciaEntity() {
		return new Mediador();
	}

	@Override
	public void setAtributosDTO(Mediador entity, MediadorDTO dto) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos de la entidad mediador y creando un DTO para la creación del mediador...");
		dto.setParticipaciones(entity.getParticipaciones());
		dto.setFondosAjenos(entity.isFondosAjenos());
		dto.setCoberturaInmediata(entity.isCoberturaInmediata());
		dto.setControl(entity.getControl());
		dto.setFechaControl(entity.getFechaControl());
		dto.setFechaDiligencia(entity.getFechaDiligencia());
		dto.setAsumeRC(entity.isAsumeRC());
		dto.setCapital(entity.getCapital());
		dto.setValorNominal(entity.getValorNominal());
		dto.setPacto(entity.isPacto());
		dto.setCuentaCorriente(entity.getCuentaCorriente());
		dto.setEntregaRecibo(entity.isEntregaRecibo());
		dto.setGestionPrima(entity.isGestionPrima());
		dto.setAut10_4(entity.getAut10_4());
		dto.setMediadorComplementario(entity.isMediadorComplementario());

		// Only the exact text "N" or "S" sets the boolean flag; null or any other text leaves
		// whatever value the new DTO already holds.
		if (dto.getAut10_4() != null && dto.getAut10_4().equals("N")) {
			dto.setAut10_4_Boolean(false);
		} else if (dto.getAut10_4() != null && dto.getAut10_4().equals("S")) {
			dto.setAut10_4_Boolean(true);
		}

		dto.setUsuarioCreacion(entity.getCreatedBy());

		// registroREEF is true only when the creator is exactly this migration user name; a null
		// or any other creator gives false.
		if (dto.getUsuarioCreacion() != null && dto.getUsuarioCreacion().equals("SYSTEM_MIGRACION_REF")) {
			dto.setRegistroREEF(true);
		} else {
			dto.setRegistroREEF(false);
		}

		LOG.info("Se añade nueva columna de número de expediente al listado de mediadores.");

		// Stays empty when the entidad, its id or its expediente list is missing or empty, so
		// those cases all yield "".
		String numExp = "";
		if (entity.getEntidad() != null && entity.getEntidad().getId() != null) {
			LOG.info("Se procede a consultar la lista de expeidentes por el id de la entidad: "
					+ entity.getEntidad().getId());
			List<ExpedienteDTO> listaExp = expedienteService.findExpedienteByEntidad(entity.getEntidad().getId());
			if (listaExp != null && listaExp.size() > 0) {
				// Joins the numbers with " - " in list order; expedientes E1, E2 and E3 give "E1 -
				// E2 - E3", while a single one gives just "E1".
				for (int i = 0; i < listaExp.size(); i++) {
					if (i == 0) {
						numExp = listaExp.get(i).getNumeroExpediente();
					} else {
						numExp = numExp + " - " + listaExp.get(i).getNumeroExpediente();
					}

				}
			} else {
				LOG.info("La lista de expedientes asociadas al mediador es nula o no tiene elementos..");
			}
		} else {
			LOG.info(
					"La entidad o su id son nulos por lo que NO se puede encontrar el número de expediente relacionado.");
		}
		LOG.info("Se procede a setear en el DTO del mediador el número o números de expediente: " + numExp);

		dto.setNumExpedientes(numExp);

		dto.setEntidad(entidadesConverter.convert(entity.getEntidad()));

		LOG.info("FIN");

	}

	@Override
	public void setAtributosEntity(MediadorDTO dto, Mediador entity) {
		LOG.info("INICIO");
		LOG.info("Recopilando datos para la creación del mediador...");
		entity.setParticipaciones(dto.getParticipaciones());
		entity.setFondosAjenos(dto.isFondosAjenos());
		entity.setCoberturaInmediata(dto.isCoberturaInmediata());
		entity.setControl(dto.getControl());
		entity.setFechaControl(dto.getFechaControl());
		entity.setFechaDiligencia(dto.getFechaDiligencia());
		entity.setAsumeRC(dto.isAsumeRC());
		entity.setCapital(dto.getCapital());
		entity.setValorNominal(dto.getValorNominal());
		entity.setPacto(dto.isPacto());
		// Every entity filled through this method ends up with state "AC", whatever state the DTO
		// holds.
		entity.setEstado("AC");
		entity.setCuentaCorriente(dto.getCuentaCorriente());
		entity.setEntregaRecibo(dto.isEntregaRecibo());
		entity.setGestionPrima(dto.isGestionPrima());
		entity.setMediadorComplementario(dto.isMediadorComplementario());

		// Unlike the reverse direction, which reads only S or N text, a false flag here always
		// becomes "N", so the entity never receives null for this field.
		if (dto.isAut10_4_Boolean()) {
			entity.setAut10_4("S");
		} else {
			entity.setAut10_4("N");
		}

		entity.setEntidad(entidadesConverter.convert(dto.getEntidad()));

		LOG.info("FIN");
	}

	/**
	 * Returns a new list that is empty for a null or empty input, otherwise one DTO per entity in
	 * the same order through the inherited convert; each conversion can query expedientes, so a
	 * long list can mean up to one service call per mediador.
	 */
	@Override
	public List<MediadorDTO> convertListDTO(List<Mediador> entities) {
		List<MediadorDTO> dtos = new ArrayList<>();

		if (CollectionUtils.isNotEmpty(entities)) {
			entities.forEach(e -> dtos.add(convert(e)));
		}
		return dtos;
	}

}
