package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Contador;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de contadores.
 */
@Repository
public interface ContadorRepository extends JpaRepository<Contador, Long>, JpaSpecificationExecutor<Contador> {

	/**
	 * Contadores de un tipo y c&oacute;digo, del de menor id al de mayor.
	 */
	@Query("select c from Contador c where c.tipoContador = :tipo and c.codigo = :codigo order by c.id")
	List<Contador> findByTipoAndCodigo(@Param("tipo") String tipo, @Param("codigo") String codigo);
}
