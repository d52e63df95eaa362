package es.ja.chie.backoffice.business.service.impl.registropersonas;

import es.ja.chie.backoffice.api.constants.ConstantesValidation;
import es.ja.chie.backoffice.api.service.registropersonas.PersonaService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registropersonas.PersonaConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.ja.chie.backoffice.model.entity.impl.Persona;
import es.ja.chie.backoffice.model.repository.PersonaRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/** PersonaServiceImpl.
 *
 * Service implementation for Persona.
 *
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class PersonaServiceImpl extends BaseServiceImpl<Persona, PersonaDTO> implements PersonaService {

    private static final long serialVersionUID = -835163840163827508L;
    
    /** The Constant LOG. */
    private static final Log LOG = LogFactory.getLog(PersonaServiceImpl.class);
    /** The constant Inicio Log. */
	private static final String LOGINFOINICIO = "INICIO";
	
    /** The Persona repository. */
    @Autowired
    private PersonaRepository personaRepository;
    /** The Persona converter implementation. */
    @Autowired
    private PersonaConverter personaConverter;

    /* (non-Javadoc)
    * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getFiltroColumnas(java.lang.String, java.lang.String, int, int)
    */
    @SuppressWarnings("deprecation")
    @Override
    protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
        // Only the exact, case-sensitive strings "ASCENDING" and "DESCENDING" are recognised. Any
        // other value, including null, falls through to descending order.
        PageRequest filtroColumnas;
        if ("ASCENDING".equals(sortOrder)) {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
        }
        else if ("DESCENDING".equals(sortOrder)) {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
        }
        else if ("ASCENDING".equals(sortOrder)) {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
        }
        else {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
        }
        return filtroColumnas;
    }

    /* (non-Javadoc)
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#buscadorEntityPaginado(java.util.Map)
     */
    @Override
    protected BaseSpecification<Persona> buscadorEntityPaginado(Map<String, Object> filtros) {
        // Each filter is read first from its "...Busq" key and only otherwise from the plain
        // column key. Unset filters stay "" and are skipped by the isNotBlank checks below. Values
        // are cast to String, so a non-String value in the map throws ClassCastException.
        LOG.info(LOGINFOINICIO);
        String tipoPersonadBusq = "";
		String tipoIdentiBusq = "";
		String identificacionBusq = "";
		String nombreBusq = "";
		String apellido1Busq = "";
		String apellido2Busq = "";
		String nacionalidadBusq = "";
		String denominacionSocialBusq = "";
        String tipoFisica = "FISICA";
        String tipoJuridica = "JURIDICA";
		
		// Se obtiene los campos de filtro a partir del map

		// 1. Leemos del map los posibles valores originados por los campos de BÚSQUEDA DE PERSONAS de la webflow o web
		if (filtros.get("tipoPersonadBusq") != null) {
			tipoPersonadBusq = (String) filtros.get("tipoPersonadBusq");
		} else if (filtros.get("tipo") != null) {
			tipoPersonadBusq = (String) filtros.get("tipo");
            // The column filter accepts any fragment of the full type name and maps it to the
            // stored code. For example, "fis" becomes "FIS", which is contained in "FISICA", so it
            // is stored as "F". Text that matches neither name is kept as typed.
            if (tipoFisica.contains(tipoPersonadBusq.toUpperCase())) {
                tipoPersonadBusq = "F";
            }else if(tipoJuridica.contains(tipoPersonadBusq.toUpperCase())){
                tipoPersonadBusq = "J";
            }
        } 

		if (filtros.get("tipoIdentiBusq") != null) {
			tipoIdentiBusq = (String) filtros.get("tipoIdentiBusq");
		} else if (filtros.get("tipoIdent") != null) {
			tipoIdentiBusq = (String) filtros.get("tipoIdent");
		} 

		if (filtros.get("identificacionBusq") != null) {
			identificacionBusq = (String) filtros.get("identificacionBusq");
		} else if (filtros.get("identificacion") != null) {
			identificacionBusq = (String) filtros.get("identificacion");
		}

		if (filtros.get("nombreBusq") != null) {
			nombreBusq = (String) filtros.get("nombreBusq");
		} else if (filtros.get("nombre") != null) {
			// Se añade el valor del campo NOMBRE a la búsqueda de la información de una
			// persona en el modal de Búsqueda de Personas de la tabla de datos de todas las personas encontradas.
			LOG.info("Se setean los valores necesarios en nombre, apellido1 y apellido2 para hacer la búsqueda con el valor de la caja de texto de la columna Nombre de la tabla de Búsqueda de personas:" + (String) filtros.get("nombre"));
			// The single "nombre" column value is copied into all three name fields, so the OR
			// branch below searches it across nombre, apellido1 and apellido2.
			nombreBusq = (String) filtros.get("nombre");
			apellido1Busq = (String) filtros.get("nombre");
			apellido2Busq = (String) filtros.get("nombre");
		}

		// This runs after the nombre copy, so an explicit apellido filter overrides the copied
		// value and moves the search into the per-field LIKE branch.
		if (filtros.get("apellido1Busq") != null) {
			apellido1Busq = (String) filtros.get("apellido1Busq");
		} else if (filtros.get("apellido1") != null) {
			apellido1Busq = (String) filtros.get("apellido1");
		}

		if (filtros.get("apellido2Busq") != null) {
			apellido2Busq = (String) filtros.get("apellido2Busq");
		} else if (filtros.get("apellido2") != null) {
			apellido2Busq = (String) filtros.get("apellido2");
		}

		// These two filters have no fallback key and may be null; isNotBlank treats null as blank,
		// so no criterion is added.
		nacionalidadBusq = (String) filtros.get("nacionalidadBusq");

		denominacionSocialBusq = (String) filtros.get("denominacionSocialBusq");

		// Construye el BaseSpecification
		BaseSpecification<Persona> personaSpecification = new BaseSpecification<>();

		// En esta sección se montan las especificaciones de los diferentes campos de caja de texto de la búsqueda de personas que no son los
		// campos de NOMBRE, APELLIDO1 Y APELLIDO2, ya que esos 3 se montan por separado.

		if (StringUtils.isNotBlank(tipoPersonadBusq)) {
			personaSpecification.add(new SearchCriteria("tipo", tipoPersonadBusq.trim(), SearchOperation.LIKE));
		}
		if (StringUtils.isNotBlank(tipoIdentiBusq)) {
			personaSpecification.add(new SearchCriteria("tipoIdent", tipoIdentiBusq.trim(), SearchOperation.LIKE));
		}
		if (StringUtils.isNotBlank(identificacionBusq)) {
			personaSpecification
					.add(new SearchCriteria("identificacion", identificacionBusq.trim(), SearchOperation.LIKE));
		}
		if (StringUtils.isNotBlank(nacionalidadBusq)) {
			personaSpecification.add(new SearchCriteria("pais", nacionalidadBusq.trim(), SearchOperation.LIKE));
		}

		// En esta sección se montan las especificaciones de los campos de NOMBRE, APELLIDO1 y APELLIDO2 cuando sea necesario:

		// Si los 3 campos de nombre, apellido1, apellido2 de BÚSQUEDA DE PERSONAS tienen el mismo valor (el de la columna Nombre),
		// se añade un único criterio OR con la clave especial "nombre:apellido1:apellido2",
		// en lugar de 3 criterios LIKE separados enlazados con ANDs.

		LOG.info("Se construyen las especificaciones de búsqueda para personas por nombre, apellido1, apellido2");
		// The OR branch fires only when all three hold the same non-blank text, as the Nombre column
		// sets them. Distinct values, for example nombre "x", apellido1 "y" and apellido2 "z", take
		// the per-field LIKE branch below.
		if (StringUtils.isNotBlank(nombreBusq) && nombreBusq.equals(apellido1Busq)
				&& nombreBusq.equals(apellido2Busq)) {

			LOG.info("Entramoa en este caso a montar el OR de valores en la subquery de WHERE para los campos nombre OR apellido1 OR apellido2.");

			personaSpecification.add(new SearchCriteria("nombre:apellido1:apellido2", nombreBusq.trim(), SearchOperation.OR));
		} else { //Si no todos los campos de nombre, apellido1, apellido2 tienen el mismo valor, se añade un criterio LIKE por cada campo informado.

			LOG.info("En este caso, los 3 campos de nombre, apellido1, apellido2 NO tienen valor alguno de ellos, por lo que se construyen las subqueries con los AND normales..");

			if (StringUtils.isNotBlank(nombreBusq)) {
				LOG.info("Valor de nombreBusq: " + nombreBusq.trim());
				personaSpecification.add(new SearchCriteria("nombre", nombreBusq.trim(), SearchOperation.LIKE));
			}

			if (StringUtils.isNotBlank(apellido1Busq)) {
				LOG.info("Valor de apellido1Busq: " + apellido1Busq.trim());
				personaSpecification.add(new SearchCriteria("apellido1", apellido1Busq.trim(), SearchOperation.LIKE));
			}

			if (StringUtils.isNotBlank(apellido2Busq)) {
				LOG.info("Valor de apellido2Busq: " + apellido2Busq.trim());
				personaSpecification.add(new SearchCriteria("apellido2", apellido2Busq.trim(), SearchOperation.LIKE));
			}
		}

		if (StringUtils.isNotBlank(denominacionSocialBusq)) {
			personaSpecification
					.add(new SearchCriteria("denominacion", denominacionSocialBusq.trim(), SearchOperation.LIKE));
		}

        LOG.info("FIN");
        return personaSpecification;
        
    }

    /**
     * Problems are collected as messages instead of thrown. A null elemento yields an empty list.
     */
    @Override
    public List<MensajeValidacionDTO> validate(PersonaDTO elemento) throws ValidationException {
        List<MensajeValidacionDTO> mensajes = new ArrayList<>();
        if (elemento != null) {
            Utils.validaObligatorio(ConstantesValidation.NOMBRE, elemento.getNombre(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorio(ConstantesValidation.APELLIDO1, elemento.getApellido1(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorio(ConstantesValidation.APELLIDO2, elemento.getApellido2(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorio(ConstantesValidation.TIPO, elemento.getTipo(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorio(ConstantesValidation.SEXO, elemento.getSexo(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorio(ConstantesValidation.TIPO_IDENTIDAD, elemento.getTipoIdent(), Long.valueOf(300L), mensajes);

            // The identificacion format is checked only when it is non-blank, and the pattern is
            // chosen by a case-insensitive tipoIdent. DNI, and NIF for tipo "PERSONA_FISICA" or
            // "F", take 8 digits and a letter. NIE takes X, Y or Z, then 7 or 8 digits and a
            // letter. CIF, and NIF for tipo "PERSONA_JURIDICA" or "J", take a letter, 7 digits and
            // a digit or a letter A to J. Any other combination gets no format check.
            if (StringUtils.isNotBlank(elemento.getIdentificacion())) {
                if (StringUtils.isNotBlank(elemento.getTipoIdent()) && "DNI".equalsIgnoreCase(elemento.getTipoIdent())) {
                    Utils.validarNif(ConstantesValidation.IDENTIFICACION, elemento.getIdentificacion(), mensajes,
                    "^(\\d{8})([A-Z])$");
                } else if (StringUtils.isNotBlank(elemento.getTipoIdent()) && "NIF".equalsIgnoreCase(elemento.getTipoIdent())
                        && elemento.getTipo() != null && ("PERSONA_FISICA".equalsIgnoreCase(elemento.getTipo()) || "F".equalsIgnoreCase(elemento.getTipo()))) {
                    Utils.validarNif(ConstantesValidation.IDENTIFICACION, elemento.getIdentificacion(), mensajes,
					"^(\\d{8})([A-Z])$");
                } else if (StringUtils.isNotBlank(elemento.getTipoIdent()) && "NIE".equalsIgnoreCase(elemento.getTipoIdent())) {
                     Utils.validarNif(ConstantesValidation.IDENTIFICACION, elemento.getIdentificacion(), mensajes,
					"^[XYZ]\\d{7,8}[A-Z]$");
                } else if (StringUtils.isNotBlank(elemento.getTipoIdent()) && "CIF".equalsIgnoreCase(elemento.getTipoIdent())) {
                    Utils.validarNif(ConstantesValidation.IDENTIFICACION, elemento.getIdentificacion(), mensajes,
					"^([ABCDEFGHJKLMNPQRSUVW])(\\d{7})([0-9A-J])$");
                } else if (StringUtils.isNotBlank(elemento.getTipoIdent()) && "NIF".equalsIgnoreCase(elemento.getTipoIdent())
                        && elemento.getTipo() != null && ("PERSONA_JURIDICA".equalsIgnoreCase(elemento.getTipo()) || "J".equalsIgnoreCase(elemento.getTipo()))) {
                    Utils.validarNif(ConstantesValidation.IDENTIFICACION, elemento.getIdentificacion(), mensajes,
					"^([ABCDEFGHJKLMNPQRSUVW])(\\d{7})([0-9A-J])$");
                }
            } else {
                Utils.validaObligatorio(ConstantesValidation.IDENTIFICACION, elemento.getIdentificacion(), Long.valueOf(300L), mensajes);
            }

            // Precondition: elemento must carry a non-null direccion, since every address check
            // below dereferences it.
            Utils.validaObligatorio(ConstantesValidation.TIPO_VIA_PERSONA, elemento.getDireccion().getTipoVia(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorio(ConstantesValidation.NOMBRE_VIA_PERSONA, elemento.getDireccion().getNombreVia(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorio(ConstantesValidation.NUMERO_PERSONA, elemento.getDireccion().getNumero(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorio(ConstantesValidation.PAIS_PERSONA, elemento.getDireccion().getPais(), Long.valueOf(300L), mensajes);
            Utils.validaObligatorioDTO(ConstantesValidation.PROVINCIA_PERSONA, elemento.getDireccion().getProvinciaDTO(), mensajes);
            Utils.validaObligatorioDTO(ConstantesValidation.MUNICIPIO_PERSONA, elemento.getDireccion().getMunicipioDTO(), mensajes);
            // The pattern accepts five digits from 01000 to 52999. For example, "41001" passes,
            // while "00123" and "53000" fail.
            Utils.validaCodigoPostal(ConstantesValidation.CP_PERSONA, elemento.getDireccion(), "^(?:0[1-9]\\d{3}|[1-4]\\d{4}|5[0-2]\\d{3})$", mensajes);

        }

        return mensajes;
    }

    /**
     * Customize the list (add fields, replace some data, format...).
     * 
     * @param listaDto
     *            the lista dto
     * @return the list
     */
    @Override
    protected List<PersonaDTO> tratamientoListaResultados(List<PersonaDTO> listaDto) {
        return listaDto;
    }

    /* (non-Javadoc)
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getConverter()
     */
    @Override
    public BaseConverter<Persona, PersonaDTO> getConverter() {
        return personaConverter;
    }

    @Override
    public JpaRepository<Persona, Long> getRepository() {
        return personaRepository;
    }
    
    /* (non-Javadoc)
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getRepositorySpecification()
     */
    @Override
    public JpaSpecificationExecutor<Persona> getRepositorySpecification() {
        return personaRepository;
    }

	@Override
	public PersonaDTO getPersonaByIdentificacion(String identificacion) {
		// Precondition: identificacion must be non-null. Only the exact empty string skips the
		// lookup, so whitespace-only values are still queried.
		List<PersonaDTO> listaPersonaDTO = null;
		 if (!identificacion.equals("")) {
			 try {				 
				 // Any exception from the query or the conversion is passed on to the caller, so it
				 // is not taken for a missing person.
				 listaPersonaDTO=personaConverter.convertListDTO(personaRepository.findPersonaByIdentificacion(identificacion));
			 }catch(Exception e) {
				 throw new RuntimeException(e);
			 }
		}
		 // When several rows share the identificacion, only the first converted one is returned.
		 // No match or a skipped lookup return null.
		 if (listaPersonaDTO !=null && !listaPersonaDTO.isEmpty()) {
			 return listaPersonaDTO.get(0);
		 }else {
			 return null;
		 } 
	}    
}
